package net.p4p.arms.core.access;

import net.p4p.arms.subscription.SubscriptionTier;

public class TierUtils {

    /**
     * True when the tier reaches the required one; an unknown (null) tier has no access.
     */
    public static boolean hasAccess(SubscriptionTier tier, SubscriptionTier required) {
        return tier != null && tier.compareTo(required) >= 0;
    }
}
