package net.p4p.api.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The version of the content data stored on the device.
 */
public class ApiPreferenceHelper {

    private static final String KEY_VERSION_API = "version_api";

    /**
     * -2 until a version is saved; Updater.init saves the initial version then.
     */
    public static long getVersionApi(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_VERSION_API, -2);
    }

    public static void setVersionApi(Context context, long version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_VERSION_API, version).apply();
    }
}
