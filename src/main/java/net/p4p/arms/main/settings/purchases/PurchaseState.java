package net.p4p.arms.main.settings.purchases;

import android.content.Context;

import net.p4p.arms.R;
import net.p4p.arms.i.Inventory;

/**
 * What the user has bought, as the settings show it.
 */
public enum PurchaseState {
    UNPAID(R.string.settings_purchase_state_unpaid),
    SUBSCRIBED(R.string.settings_purchase_state_subscribed);

    private final int titleResId;

    PurchaseState(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * SUBSCRIBED only when the billing inventory holds a purchase of the subscription.
     */
    public static PurchaseState fromInventory(Context context, Inventory inventory) {
        return inventory.hasPurchase(Inventory.MONTHLY_SUBSCRIPTION) ? SUBSCRIBED : UNPAID;
    }
}
