package com.garmin.health;

/**
 * Thrown when the device is not connected.
 */
public final class DeviceNotConnectedException extends FailureException {

	public DeviceNotConnectedException() {
		// Every instance carries DEVICE_NOT_CONNECTED with the same fixed message.
		super(FailureReason.DEVICE_NOT_CONNECTED, "Device not connected", null);
	}
}
