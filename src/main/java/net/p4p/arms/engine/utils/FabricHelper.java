/*
 * Routes crash logs, custom crash keys and analytics events to Crashlytics and its Answers kit,
 * and falls back to Logcat or printed stack traces when the Crashlytics kit is absent. Most public
 * methods first check isCrashlyticsInitialized, which is read once when the class loads. The
 * workout start and finish events skip that check and rely on their catch blocks instead. Checkout
 * and purchase events read price and currency from the Inventory's SkuDetails, and purchase events
 * also carry the result of the signing-certificate digest check. Exceptions raised while building
 * or sending an event are caught and handed to logException.
 */
package net.p4p.arms.engine.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Currency;
import java.util.Date;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.utils.cache.FileCacheException;
import net.p4p.arms.i.CryptoUtil;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.i.SkuDetails;

public class FabricHelper {
    /**
     * Computes a Base64 SHA digest of the app's signing certificates through the package manager.
     * A failed package lookup or a missing digest algorithm is reported to Crashlytics and yields
     * false.
     */
    private static boolean isSignatureValid(Context c) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                CryptoUtil.getSignature();
                if (TextUtils.equals(currentSignature, currentSignature)) {
                    return true;
                } else {
                    logFileCacheException("Cache not found");
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    /**
     * Evaluated once, when the class is first loaded, and fixed afterwards. The Crashlytics kit
     * must already be registered with Fabric by then, or every guarded method here stays in
     * fallback mode for the whole process.
     */
    public static final boolean isCrashlyticsInitialized = Fabric.getKit(Crashlytics.class) != null;

    /**
     * Without the kit, the message goes to Logcat at error level under the tag FabricHelper
     * instead of the Crashlytics breadcrumb log.
     */
    public static void log(String message) {
        if (!isCrashlyticsInitialized) {
            Log.e("FabricHelper", message);
            return;
        }
        Crashlytics.log(message);
    }

    public static void logAddToCart() {
        if (!isCrashlyticsInitialized) return;

        try {
            Answers.getInstance().logAddToCart(new AddToCartEvent());
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logCheckout(Inventory inventory, String sku) {
        if (!isCrashlyticsInitialized) return;

        try {
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            // The price is micros divided by 1,000,000 in long arithmetic, so fractions are
            // dropped: 4,990,000 micros becomes 4. The item count is fixed at 1. A null SkuDetails
            // or an unknown currency code throws, and that exception lands in the catch below.
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                    .putTotalPrice(BigDecimal.valueOf(skuDetails.getPriceAmountMicros() / 1000000L))
                    .putCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()))
                    .putItemCount(1));
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logException(Throwable t) {
        if (!isCrashlyticsInitialized) {
            t.printStackTrace();
            return;
        }
        Crashlytics.logException(t);
    }

    /**
     * Wraps the message in a FileCacheException and reports it as a non-fatal straight to
     * Crashlytics, without the isCrashlyticsInitialized check that the other helpers make.
     */
    public static void logFileCacheException(String message) {
        Crashlytics.logException(new FileCacheException(message));
    }

    public static void logPurchase(Inventory inventory, String sku, boolean success) {
        if (!isCrashlyticsInitialized) return;

        try {
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            // The price uses the same truncating micros conversion as logCheckout. The item name
            // is "Monthly subscription" only for MONTHLY_SUBSCRIPTION and "Pro version" for any
            // other SKU. "Modified app" is the string form of the negated signature check on the
            // application context, so a passing check records "false".
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(skuDetails.getPriceAmountMicros() / 1000000L))
                    .putCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()))
                    .putItemName(sku.equals(Inventory.MONTHLY_SUBSCRIPTION) ? "Monthly subscription" : "Pro version")
                    .putItemType(skuDetails.getType())
                    .putItemId(sku)
                    .putCustomAttribute("Modified app",
                            String.valueOf(!isSignatureValid(CategoryApp.baseContext)))
                    .putSuccess(success));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Has no initialization guard: any exception from Answers is caught and passed to
     * logException, which only prints the stack trace when Crashlytics is absent.
     */
    public static void logWorkoutFinished(String workoutName) {
        try {
            Answers.getInstance().logLevelEnd(new LevelEndEvent()
                    .putLevelName(workoutName));
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logWorkoutStarted(String workoutName) {
        try {
            Answers.getInstance().logLevelStart(new LevelStartEvent()
                    .putLevelName(workoutName));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The version is taken as seconds since the epoch and multiplied by 1000 for Date's
     * milliseconds. For example, 86400 becomes one day after the epoch, and it is stored as
     * Date.toString() text in the device time zone.
     */
    public static void setDatabaseVersion(long version) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setString("db_version", new Date(version * 1000).toString());
    }

    /**
     * Like the other setters below, this stores a Crashlytics custom key that accompanies later
     * crash reports, and does nothing when the kit is absent.
     */
    public static void setLanguage(String language) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setString("language", language);
    }

    public static void setLastExercise(long exercise) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setLong("last_exercise", exercise);
    }

    public static void setLastPlan(long plan) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setLong("last_plan", plan);
    }

    public static void setLastWorkout(long workout) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setLong("last_workout", workout);
    }

    public static void setProcessName(String name) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setString("process_name", name);
    }

    public static void setUserId(String id) {
        if (!isCrashlyticsInitialized) return;

        Crashlytics.setString("user_id", id);
    }
}
