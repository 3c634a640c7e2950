package com.garmin.health;

/**
 * Device failure. Every constructor only passes its arguments to HealthException2.
 */
public class DeviceException extends HealthException2 {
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
