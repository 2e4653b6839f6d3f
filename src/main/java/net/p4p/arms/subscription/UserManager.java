package net.p4p.arms.subscription;

import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.core.access.TierUtils;
import net.p4p.arms.core.utils.rx.ResultCallback;

/**
 * The user's entitlements, read from the billing inventory of the activity's billing helper.
 */
public class UserManager {

    private final BaseActivity activity;
    private final TierLoader subscriptionTier = new TierLoader();
    /**
     * The tier of the last finished load; null until one finishes.
     */
    private SubscriptionTier lastTier;

    public UserManager(BaseActivity activity) {
        this.activity = activity;
    }

    public TierLoader getSubscriptionTier() {
        return subscriptionTier;
    }

    /**
     * Loads the tier again and answers from the newest result: a load that has not finished yet
     * leaves the previous answer, which is false before the first one.
     */
    public boolean isPremiumUser() {
        subscriptionTier.load(tier -> { });
        return TierUtils.hasAccess(lastTier, SubscriptionTier.PREMIUM);
    }

    public class TierLoader {

        /**
         * Reads the inventory once. A failed read counts as FREE: nothing unlocks without a
         * purchase.
         */
        public void load(final ResultCallback<SubscriptionTier> callback) {
            activity.getBillingHelper().getInventory()
                    .take(1)
                    .map(SubscriptionTier::fromInventory)
                    .onErrorReturnItem(SubscriptionTier.FREE)
                    .subscribe(tier -> {
                        lastTier = tier;
                        callback.onResult(tier);
                    });
        }
    }
}
