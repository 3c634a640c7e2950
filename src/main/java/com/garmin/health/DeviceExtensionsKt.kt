/*
 * Extension helpers on DeviceDescriptor: one exposes a classic Bluetooth MAC only when the
 * descriptor is a DiscoveredDevice, and the other reports whether the platform device is bonded.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.garmin.device.discovery.DiscoveredDevice

val DeviceDescriptor.btcMacAddress: String?
    get() = (this as? DiscoveredDevice)?.btcMacAddress

@SuppressLint("MissingPermission")
fun DeviceDescriptor.isBonded(): Boolean {
    return try {
        return bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED
    } catch (e: NullPointerException) {
        // A NullPointerException from the platform counts as not bonded
        false
    }
}
