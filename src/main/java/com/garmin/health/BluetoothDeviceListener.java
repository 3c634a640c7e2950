package com.garmin.health;

import android.bluetooth.BluetoothDevice;

/**
 * Declares two methods, so implementers must supply both and it cannot be a lambda.
 */
public interface BluetoothDeviceListener {
  void onDeviceConnected(@h.o0_2 BluetoothDevice device);

  void onDeviceStateChanged(@h.o0_2 BluetoothDevice device,
                            int newState);
}
