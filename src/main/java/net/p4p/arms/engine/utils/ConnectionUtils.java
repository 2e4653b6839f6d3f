/*
 * Reports device connectivity from CategoryApp.baseContext and the default Bluetooth adapter. Each
 * method reads the current state on every call and caches nothing.
 */
package net.p4p.arms.engine.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import net.p4p.arms.CategoryApp;

public class ConnectionUtils {

    public static boolean hasBluetoothLE() {

        // Short-circuits to false below API 18 without asking the package manager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && CategoryApp.baseContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth has a null adapter and reports false.
        return (btAdapter != null && btAdapter.isEnabled());
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CategoryApp.baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
