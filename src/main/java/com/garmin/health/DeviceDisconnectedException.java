package com.garmin.health;

import java.util.concurrent.CancellationException;

/**
 * Signals that the device disconnected, carrying the GATT status.
 */
public final class DeviceDisconnectedException extends CancellationException {
  public DeviceDisconnectedException(int status) {
    super("Device disconnected: gatt status[" + status + "]");
  }
}
