/*
 * Receives notice when a Bluetooth device connects and when its state changes to newState.
 */
package com.garmin.health;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceListener {
  void onDeviceConnected(@androidx.annotation.NonNull BluetoothDevice device);

  void onDeviceStateChanged(@androidx.annotation.NonNull BluetoothDevice device,
                            int newState);
}
