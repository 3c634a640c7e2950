/*
 * Receives a raw value delivered for one service and characteristic on a connection.
 */
package com.garmin.health;

import java.util.UUID;

public interface DeviceInfoCallback {
   void onDataReceived(BleConnection connection, UUID serviceUuid, UUID characteristicUuid, byte[] value);
}
