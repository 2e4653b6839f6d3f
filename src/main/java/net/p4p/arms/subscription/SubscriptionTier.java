package net.p4p.arms.subscription;

import net.p4p.arms.i.Inventory;

/**
 * What the user's purchases give access to, lowest first: a higher tier includes every lower one.
 */
public enum SubscriptionTier {
    FREE,
    PREMIUM;

    /**
     * PREMIUM only when the billing inventory holds a purchase of the subscription; anything else,
     * a missing inventory included, is FREE.
     */
    public static SubscriptionTier fromInventory(Inventory inventory) {
        return inventory != null && inventory.hasPurchase(Inventory.MONTHLY_SUBSCRIPTION) ? PREMIUM : FREE;
    }
}
