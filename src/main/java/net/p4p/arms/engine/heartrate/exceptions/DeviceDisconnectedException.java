/*
 * Exception published when the device with a known address disconnects.
 */
package net.p4p.arms.engine.heartrate.exceptions;

public class DeviceDisconnectedException extends Exception {
    public DeviceDisconnectedException(String detailMessage) {
        super(detailMessage);
    }
}
