/*
 * Exception published to subscribers when Bluetooth is off or scanning fails.
 */
package net.p4p.arms.engine.heartrate.exceptions;

public class BluetoothDisabledException extends Exception {

    public BluetoothDisabledException(String detailMessage) {
        super(detailMessage);
    }
}
