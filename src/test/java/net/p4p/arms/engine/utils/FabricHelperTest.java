/*
 * Checks that FabricHelper's static logging calls reach the Crashlytics and Answers kits by
 * reading back what each kit recorded. The test first notes the current sizes of the kits' log,
 * exception and event lists, and then reads entries at those offsets, so it does not depend on
 * what was logged before. One Inventory that holds a single subscription SkuDetails feeds both the
 * checkout and the purchase events. The package's signing certificates are swapped between two
 * purchase calls to set the "Modified app" attribute.
 */
package net.p4p.arms.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import net.p4p.arms.i.Inventory;
import net.p4p.arms.i.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FabricHelperTest {

    @Test
    public void logsAndEventsReachTheKits() throws Exception {
        Crashlytics crashlytics = Crashlytics.getInstance();
        // The list reference is kept and read again after logging, so the assertions below depend
        // on this same list growing as events are recorded.
        List<AnswersEvent<?>> events = Answers.getInstance().getEvents();
        // The kits live for the process: the app's start and earlier tests may have logged already.
        int logs = crashlytics.getLogs().size();
        int exceptions = crashlytics.getExceptions().size();
        int firstEvent = events.size();

        FabricHelper.log("opened settings");
        RuntimeException failure = new RuntimeException("boom");
        FabricHelper.logException(failure);
        assertEquals("opened settings", crashlytics.getLogs().get(logs));
        assertSame(failure, crashlytics.getExceptions().get(exceptions));

        Inventory inventory = new Inventory();
        // price_amount_micros is in millionths of the currency unit, so 4990000 is 4.99 EUR, the
        // price the checkout event is built from.
        inventory.addSkuDetails(new SkuDetails("subs", "{\"productId\":\"" + Inventory.MONTHLY_SUBSCRIPTION
                + "\",\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\"}"));
        FabricHelper.logAddToCart();
        FabricHelper.logCheckout(inventory, Inventory.MONTHLY_SUBSCRIPTION);
        FabricHelper.logWorkoutStarted("Arms blast");
        FabricHelper.logWorkoutFinished("Arms blast");
        // Events are expected in call order at consecutive offsets from firstEvent: add-to-cart,
        // checkout, level start, then level end.
        assertTrue(events.get(firstEvent) instanceof AddToCartEvent);
        StartCheckoutEvent checkout = (StartCheckoutEvent) events.get(firstEvent + 1);
        // Whole units: 4.99 is reported as 4.
        assertEquals(BigDecimal.valueOf(4), checkout.getAttributes().get("totalPrice"));
        assertEquals(Currency.getInstance("EUR"), checkout.getAttributes().get("currency"));
        assertEquals("Arms blast", ((LevelStartEvent) events.get(firstEvent + 2)).getAttributes().get("levelName"));
        assertEquals("Arms blast", ((LevelEndEvent) events.get(firstEvent + 3)).getAttributes().get("levelName"));

        // An unknown sku logs the failure instead of an event.
        FabricHelper.logCheckout(inventory, "unknown");
        // The failed checkout records no event, so the count stays four past the start, and its
        // NullPointerException is stored right after the "boom" exception.
        assertEquals(firstEvent + 4, events.size());
        assertTrue(crashlytics.getExceptions().get(exceptions + 1) instanceof NullPointerException);

        // The signature check compares the digest with itself: any signing certificate passes,
        // none fails.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable PackageInfo for the app's own package lets the test change the
        // signatures that the helper reads at purchase time.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0a1b2c")};
        FabricHelper.logPurchase(inventory, Inventory.MONTHLY_SUBSCRIPTION, true);
        info.signatures = new Signature[0];
        FabricHelper.logPurchase(inventory, Inventory.MONTHLY_SUBSCRIPTION, false);
        // The signed purchase is at firstEvent + 4 and the unsigned one at + 5. itemType "subs" is
        // the type passed to SkuDetails, and success mirrors the boolean argument.
        PurchaseEvent signed = (PurchaseEvent) events.get(firstEvent + 4);
        assertEquals("Monthly subscription", signed.getAttributes().get("itemName"));
        assertEquals("subs", signed.getAttributes().get("itemType"));
        assertEquals(true, signed.getAttributes().get("success"));
        assertEquals("false", signed.getAttributes().get("Modified app"));
        assertEquals("true", events.get(firstEvent + 5).getAttributes().get("Modified app"));
    }
}
