package com.garmin.health

import android.bluetooth.BluetoothDevice

/**
 * Told of a device's Bluetooth bond state changes; the states are BluetoothDevice.BOND_* values.
 */
interface BondStateListener {
    fun onBondStateChanged(device: BluetoothDevice, state: Int, prevState: Int)
}
