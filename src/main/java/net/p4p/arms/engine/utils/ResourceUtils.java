/*
 * Converts dp and sp to pixels using the application context's display metrics, generates unique
 * view ids, and resolves color resources. Where the platform call differs by API level, it picks
 * the right one.
 */
package net.p4p.arms.engine.utils;

import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import net.p4p.arms.CategoryApp;

public class ResourceUtils {
    /**
     * Converting density independent pixels to pixels
     *
     * @param dp - DP
     * @return PX
     */
    public static int DPtoPX(int dp) {
        // The int cast truncates: 3 dp at density 1.5 is 4.5, which becomes 4.
        DisplayMetrics dm = CategoryApp.baseContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public static int SPtoPX(int sp) {
        DisplayMetrics dm = CategoryApp.baseContext.getResources().getDisplayMetrics();
        // sp scaling uses scaledDensity, so the user's font-size setting also affects the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }


    private static final AtomicInteger generatedViewIdCounter = new AtomicInteger(1);

    /**
     * Below API 17 a local counter is used. The compare-and-set loop retries when another thread
     * changed the counter between the read and the update, so each caller gets a distinct id
     * between 1 and 0x00FFFFFF.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                int result = generatedViewIdCounter.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (generatedViewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        // Before Android M the single-argument call is used. From M on, the theme is passed as
        // null.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? CategoryApp.baseContext.getResources().getColor(resId) :
                CategoryApp.baseContext.getResources().getColor(resId, null);
    }
}
