package com.garmin.health;

/**
 * Device failure. Every constructor only passes its arguments to Exception.
 */
public class DeviceException extends Exception {
    public DeviceException() {
    }

    public DeviceException(String reason) {
        super(reason);
    }

    public DeviceException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public DeviceException(Throwable cause) {
        super(cause);
    }
}
