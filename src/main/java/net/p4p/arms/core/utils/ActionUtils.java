package net.p4p.arms.core.utils;

import android.os.Looper;

public class ActionUtils {

    /**
     * Screen actions run on the main thread; from any other thread they have to be posted there.
     */
    public static boolean canRunNow() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
