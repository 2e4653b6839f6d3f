/*
 * Checks that a null inventory and a full-version-only inventory both give the FREE tier and the
 * UNPAID state, and that a monthly subscription gives PREMIUM access and the SUBSCRIBED state.
 * TierUtils.hasAccess refuses a null held tier even for FREE.
 */
package net.p4p.arms.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.p4p.arms.core.access.TierUtils;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.settings.purchases.PurchaseState;

import org.junit.Test;

public class SubscriptionTierTest {

    @Test
    public void onlyAPurchasedSubscriptionGivesPremiumAccessAndTheSubscribedState() {
        Inventory unpaid = new Inventory();
        unpaid.addPurchase("fullversion");
        assertEquals(SubscriptionTier.FREE, SubscriptionTier.fromInventory(null));
        assertEquals(SubscriptionTier.FREE, SubscriptionTier.fromInventory(unpaid));
        assertEquals(PurchaseState.UNPAID, PurchaseState.fromInventory(null, unpaid));
        assertFalse(TierUtils.hasAccess(SubscriptionTier.FREE, SubscriptionTier.PREMIUM));
        assertFalse(TierUtils.hasAccess(null, SubscriptionTier.FREE));

        Inventory paid = new Inventory();
        paid.addPurchase(Inventory.MONTHLY_SUBSCRIPTION);
        assertTrue(TierUtils.hasAccess(SubscriptionTier.fromInventory(paid), SubscriptionTier.PREMIUM));
        // PREMIUM also satisfies a FREE requirement, so hasAccess compares rank rather than
        // equality.
        assertTrue(TierUtils.hasAccess(SubscriptionTier.PREMIUM, SubscriptionTier.FREE));
        assertEquals(PurchaseState.SUBSCRIBED, PurchaseState.fromInventory(null, paid));
    }
}
