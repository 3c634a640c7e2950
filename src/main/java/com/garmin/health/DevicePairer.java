package com.garmin.health;

/**
 * Interface for a class responsible for handling the device pairing procedure.
 */
public interface DevicePairer {

  /**
   * Pairing is asynchronous, and the outcome arrives through the returned future.
   */
  com.google.common.util.concurrent.ListenableFuture<Device> pair(ScannedDevice scannedDevice, PairingCallback pairingCallback);
}
