// Stand-in for Fabric (io.fabric.sdk.android): keeps the kits it is started with, in this process;
// nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    public static synchronized void with(Context context, Kit... kitsToStart) {
        for (Kit kit : kitsToStart) {
            kits.put(kit.getClass(), kit);
        }
    }

    /** The kit of this class that Fabric was started with, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(kits.get(kitClass));
    }
}
