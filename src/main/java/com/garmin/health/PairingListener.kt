package com.garmin.health

import android.bluetooth.BluetoothDevice

/**
 * Data listener used when initiating pairing process.
 */
interface PairingListener {
    /**
     * @param bluetoothDevice the native device data object as per Android API
     */
    fun onDeviceDiscovered(bluetoothDevice: BluetoothDevice, configuration: SettingsSink)

    /**
     * Indication that system could detect real device MAC address.
     * @param macAddress Real MAC address
     */
    fun onMacAddressReceived(macAddress: String) {}
}
