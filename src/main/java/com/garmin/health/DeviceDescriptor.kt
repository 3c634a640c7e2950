package com.garmin.health

import android.bluetooth.BluetoothDevice

/**
 * Callers must null-check product number, device name, unit id and rssi; mac address, friendly
 * name and Bluetooth device are declared never null.
 */
interface DeviceDescriptor {

    /**
     * @return mac address of this device.
     */
    val macAddress: String

    /**
     * @return product number of this device.
     */
    val productNumber: String?

    /**
     * @return device name of this device.
     */
    val deviceName: String?

    /**
     * @return friendly name of this device.
     */
    val friendlyName: String

    /**
     * @return unit id of this device.
     */
    val unitId: Long?

    /**
     * @return bluetooth device instance belonging to this device.
     */
    val bluetoothDevice: BluetoothDevice

    /**
     * @return rssi value from this device.
     */
    val rssi: Int?
}
