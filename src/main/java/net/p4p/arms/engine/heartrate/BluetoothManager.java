package net.p4p.arms.engine.heartrate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Notification;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.p4p.arms.engine.heartrate.exceptions.BluetoothDisabledException;
import net.p4p.arms.engine.heartrate.exceptions.DeviceDisconnectedException;
import net.p4p.arms.engine.utils.PreferenceHelper;

/**
 * BluetoothManager class is used to manage the bluetooth connection. This class is used to scan
 * for bluetooth LE devices in the vicinity and connect to a heart rate device, publishing its
 * state and readings to subscribers.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothManager {
    private static final String TAG = "BluetoothManager";
    private static BluetoothManager sharedInstance;
    private BluetoothAdapter bluetoothAdapter;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    private ScanCallback scanCallback;
    private Handler handler;
    private String deviceAddress;
    private BluetoothLeScanner leScanner;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BluetoothLEService bleService;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean scanning;
    private boolean connected;
    /**
     * Carries Boolean scan and connection states, Integer readings and errors. Errors are wrapped
     * with Notification.createOnError and sent as values through onNext, so the subject itself
     * never terminates and keeps delivering later events.
     */
    private PublishSubject<Notification> notificationSubject;

    /**
     * A stop scan runnable which is posted asynchronously to handler for stopping bluetooth scan
     * after 10 sec.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Publishes false before stopping the scan, so subscribers hear that scanning
                // ended even when the stop call below throws.
                notificationSubject.onNext(Notification.createOnNext(false));
                scanning = false;
                if (Build.VERSION.SDK_INT < 21) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } else {
                    leScanner.stopScan(scanCallback);
                }
            }catch (Exception e){
                notificationSubject.onNext(Notification.createOnError(new BluetoothDisabledException("Please enable bluetooth")));
            }

        }
    };

    /**
     * Private constructor of the singleton, creates the subject which publishes bluetooth events.
     */
    private BluetoothManager() {
        // Created here rather than in initialize, so subscribe works before onCreate is called.
        notificationSubject = PublishSubject.create();
    }

    /**
     * Service connection to the BLE service, useful to establish bluetooth
     * connection
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            bleService = ((BluetoothLEService.LocalBinder) service).getService();
            if (!bleService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            // An address set before the binding finished, by connectToDevice or
            // autoConnectIfNecessary, is connected here once the service is available.
            if (!TextUtils.isEmpty(deviceAddress)) {
                bleService.connect(deviceAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    /**
     * Intent filter to filter out the possible intent transactions which can happen on bluetooth
     *
     * @return Intent filter configured with actions (CONNECTED, DISCONNECTED, SERVICES
     * DISCOVERED AND DATA_AVAILABLE)
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        // These action strings must stay identical to the ones compared in gattUpdateReceiver.
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return filter;
    }

    /**
     * Gatt update receiver which defines the actions to do when certain actions are caught in the
     * bluetooth pipe line such as connection change, receiving data, and changes to bluetooth
     * connection services.
     */
    private final BroadcastReceiver gattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String logStatus;

            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                logStatus = "Connected";
                connected = true;
                notificationSubject.onNext(Notification.createOnNext(true));
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                logStatus = "Disconnected";
                connected = false;
                // forgetDeviceAddress clears the address before disconnecting, so only a drop with
                // a device still set reaches subscribers as an error.
                if(deviceAddress != null) {
                    notificationSubject.onNext(Notification.createOnError(new DeviceDisconnectedException
                            ("Device is disconnected")));
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // The services and data branches return early and do not call logState.
                onServicesDiscovered(bleService.getSupportedGattServices());
                return;
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                onDataReceived(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
                return;
            } else {
                return;
            }

            logState(logStatus);
        }
    };

    /**
     * Method which is triggered when services of bluetooth connection are discovered.
     *
     * @param gattServices list of gatt services which handles the bluetooth connection
     */
    private void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        BluetoothGattCharacteristic characteristic = null;

        // If several services match, the characteristic of the last one wins. If none match,
        // characteristic stays null and nothing is read or enabled.
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().equals(UUID.fromString(GattUuids.SERVICE_UUID))) {
                characteristic = gattService.getCharacteristic(UUID.fromString(
                        GattUuids.CHARACTERISTIC_UUID));
            }
        }
        if (characteristic != null) {
            final int properties = characteristic.getProperties();
            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                if (notifyCharacteristic != null) {
                    bleService.setCharacteristicNotification(notifyCharacteristic, false);
                    notifyCharacteristic = null;
                }
                bleService.readCharacteristic(characteristic);
            }
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                notifyCharacteristic = characteristic;
                bleService.setCharacteristicNotification(characteristic, true);
            }
        }
    }

    /**
     * Saves the address of the found device, connects to it and stops scanning.
     *
     * @param bluetoothDevice bluetooth device to connect to
     */
    private void connectToDevice(BluetoothDevice bluetoothDevice) {
        // Persisted so that autoConnectIfNecessary can reconnect on later launches.
        deviceAddress = bluetoothDevice.getAddress();
        saveDeviceAddress(deviceAddress);
        // If the service is not bound yet, onServiceConnected connects using deviceAddress.
        if (bleService != null) {
            bleService.connect(deviceAddress);
        }
        // Clears scanning, so further matching results are ignored and do not start another
        // connection.
        stopScan();
    }

    /**
     * Method to start or stop the bluetooth LE scan.
     *
     * @param enable true to start scanning, false to stop.
     */
    private void setScanning(boolean enable) {
        try {
            if (enable) {
                // Set before the scan starts, so results that arrive right away pass the scanning
                // check in the callbacks.
                scanning = true;
                // stopScanTask ends the scan after 10000 ms and publishes false. A stop still
                // pending from an earlier scan is dropped first.
                handler.removeCallbacks(stopScanTask);
                handler.postDelayed(stopScanTask, 10000);
                // Below API 21 the legacy adapter API is used with leScanCallback; otherwise
                // leScanner is used. Both are set only when initialize ran to the end.
                if (Build.VERSION.SDK_INT < 21) {
                    bluetoothAdapter.startLeScan(leScanCallback);
                } else {
                    leScanner.startScan(scanFilters, scanSettings, scanCallback);
                }
            } else {
                scanning = false;
                if (Build.VERSION.SDK_INT < 21) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } else {
                    leScanner.stopScan(scanCallback);
                }
            }

        } catch (Exception e) {
            notificationSubject.onNext(Notification.createOnError(new BluetoothDisabledException
                    ("Please enable bluetooth")));
        }
    }

    /**
     * Method which handles logging the state of bluetooth.
     *
     * @param logStatus status message of the bluetooth
     */
    private void logState(String logStatus) {
        Log.e(TAG, logStatus);
    }

    /**
     * Method which is responsible for sharing the data which is broadcasted out by ble,
     * broadcasting out the data is use by subscribers.
     *
     * @param message the value received from the BLE device.
     */
    private void onDataReceived(String message) {
        // A null extra is ignored.
        if (message != null) {
            Log.e(TAG, message);
            // The extra must be a decimal integer string. Readings reach subscribers as Integer
            // values.
            notificationSubject.onNext(Notification.createOnNext(Integer.parseInt(message)));
        }
    }

    /**
     * Function to save the bluetooth MAC address of the device once we connect to it to enable
     * auto-connect feature.
     *
     * @param deviceAddress Mac address of the device
     */
    private void saveDeviceAddress(String deviceAddress) {
        PreferenceHelper.setAutoConnectAddress(deviceAddress);
    }

    /**
     * Singleton accessor, creates the instance on first use.
     *
     * @return the current instance
     */
    public static BluetoothManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BluetoothManager();
        }
        return sharedInstance;
    }

    /**
     * Initialize the bluetooth gatt services, scanners, and handlers
     *
     * @param activity context
     */
    private void initialize(final Activity activity) {
        // The Handler binds to the calling thread's looper, so stopScanTask runs on that thread.
        handler = new Handler();
        Intent gattServiceIntent = new Intent(activity, BluetoothLEService.class);
        // Binding happens before the adapter checks, so the service stays bound even when
        // Bluetooth is missing or off. onDestroy unbinds it.
        activity.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth
                .BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            Toast.makeText(activity, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
            return;
        }

        // Returns before the scan callbacks are created. A later startScan then fails and reports
        // BluetoothDisabledException.
        if (!bluetoothAdapter.isEnabled()) {
            notificationSubject.onNext(Notification.createOnError(new BluetoothDisabledException
                    ("Please enable bluetooth")));
            return;
        }

        leScanCallback = new LeScanCallbackListener(this);

        if (Build.VERSION.SDK_INT >= 21) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings
                    .SCAN_MODE_LOW_LATENCY).build();
            // The filter list is empty, so every device is reported and matching by name happens
            // in onScanResult.
            scanFilters = new ArrayList<>();
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    Log.e("callbackType", String.valueOf(callbackType));
                    Log.e("result", result.toString());
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    // Uses the same name rule as onLeScan. The scanning check drops results
                    // delivered after the scan stopped.
                    if (scanning && bluetoothDevice.getName() != null && bluetoothDevice.getName()
                            .contains("UA")) {
                        connectToDevice(bluetoothDevice);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult scanResult : results) {
                        Log.e("ScanResult - Results", scanResult.toString());
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.e("Scan Failed", "Error Code: " + errorCode);
                }
            };
        }
    }

    /**
     * onLeScan method is triggered when any discoverable ble device is found; while scanning,
     * it connects to the device if its name matches.
     *
     * @see LeScanCallbackListener
     */
    final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Called by LeScanCallbackListener for the pre-21 scan path.
        if (scanning && device.getName() != null && device.getName().contains("UA")) {
            connectToDevice(device);
        }
    }

    /**
     * Connects to the device address saved in the preferences, if there is one and no
     * connection is established yet.
     */
    public void autoConnectIfNecessary() {
        // Overwrites deviceAddress even with an empty saved value. onServiceConnected and onResume
        // then skip connecting.
        deviceAddress = PreferenceHelper.getAutoConnectAddress();
        if (!TextUtils.isEmpty(deviceAddress) && bleService != null && !connected) {
            bleService.connect(deviceAddress);
        }
    }

    /**
     * Method to disconnect and remove the saved device address
     *
     * @see #autoConnectIfNecessary()
     */
    public void forgetDeviceAddress() {
        // Cleared before disconnecting, so the resulting DISCONNECTED broadcast emits no error.
        deviceAddress = null;
        if (bleService != null) {
            bleService.disconnect();
        }
        connected = false;
        // An empty string marks that no device is saved. isDeviceSaved and autoConnectIfNecessary
        // treat it as none.
        PreferenceHelper.setAutoConnectAddress("");
    }

    /**
     * Method which returns the bluetooth connection is established or not
     *
     * @return TRUE when a device is in connected state, FALSE if not in connected state
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Method to check if a bluetooth device address is saved in the shared preference which can be
     * used to auto connect when ever required
     *
     * @return TRUE when a device in saved in preference, FALSE if not.
     */
    public boolean isDeviceSaved() {
        return !TextUtils.isEmpty(PreferenceHelper.getAutoConnectAddress());
    }

    /**
     * @param context activity which registers the service
     */
    public void onCreate(Activity context) {
        // Below API 18 every lifecycle method here does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        initialize(context);
    }

    /**
     * Stops scanning, disconnects from the device and unbinds the ble service from the activity.
     *
     * @param context activity which is registered previously.
     */
    public void onDestroy(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (scanning) {
            stopScan();
        }
        if (bleService != null) {
            bleService.disconnect();
            // Cleared here because onServiceDisconnected is not called when the service is unbound
            // on purpose.
            bleService = null;
        }
        // Unbound even while the service is not connected; unbindService throws
        // IllegalArgumentException when the service is not bound.
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the gatt update receiver from the activity.
     *
     * @param context activity which registered the receiver
     */
    public void onPause(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Must be paired with onResume. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(gattUpdateReceiver);
    }

    /**
     * Registers the gatt update receiver and reconnects to the known device if the service is
     * available.
     *
     * @param context activity which registers the receiver.
     */
    public void onResume(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        context.registerReceiver(gattUpdateReceiver, createGattIntentFilter());
        // Reconnects to the current address each time the activity resumes.
        if (bleService != null && !TextUtils.isEmpty(deviceAddress)) {
            final boolean result = bleService.connect(deviceAddress);
            Log.d(TAG, "Connect request result=" + result);
        }
    }

    /**
     * Starts scanning; the scan is stopped automatically after 10 secs
     */
    public void startScan() {
        setScanning(true);
    }

    /**
     * Stops scanning before the 10 sec timeout
     */
    public void stopScan() {
        setScanning(false);
    }

    /**
     * Method to subscribe a heart rate subscriber.
     * @param heartRateSubscriber subscriber which receives the events of the bluetooth pipe line.
     */
    public void subscribe(HeartRateSubscriber heartRateSubscriber) {
        // A PublishSubject delivers only events emitted after subscribing, so a new subscriber
        // does not see the current connection or scan state.
        notificationSubject.share().subscribe(heartRateSubscriber);
    }
}
