/*
 * Turns device descriptors and database cursor rows into ScannedBleDevice entries, and runs
 * Context work only when runtime permissions are granted. Descriptors that are DiscoveredDevice
 * instances supply the passkey, pairing readiness, unit id and service options; other descriptors
 * fall back to defaults. A cursor row becomes a device only when it has an address, DeviceManager
 * does not know it, and the repository finds a model for it.
 */
package com.garmin.health

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import com.garmin.device.discovery.DiscoveredDevice

/**
 * True when the name is null or lacks the substring, because a null name makes the comparison with
 * true fail.
 */
internal val BluetoothDevice.isNotVivofit get() = name?.contains("vívofit") != true

internal fun DeviceDescriptor.toScannedBleDevice(deviceDefinitionProvider: DeviceRepository): ScannedBleDevice? {
    val mac = macAddress
    val name = friendlyName
    // Throws if the descriptor has no product number.
    val productNumber = productNumber!!
    val model = deviceDefinitionProvider.findModel(productNumber, name)
    val rssi = rssi
    // Stays 0 unless the descriptor is a DiscoveredDevice, which replaces it with its service data
    // options.
    var serviceOptions: Int? = 0
    val android = bluetoothDevice
    val bond = android?.bondState ?: BluetoothDevice.BOND_NONE
    val (authKey, needsPairing, unitId) =
        if (this is DiscoveredDevice) {
            val passkey = passkey
            val readyToPair = isReadyToPair()
            serviceOptions = serviceDataOptions
            Triple(passkey, readyToPair, unitId)
        } else {
            // Other descriptors get no passkey or unit id and are always marked as needing
            // pairing.
            Triple(null, true, null)
        }
    return ScannedBleDevice(
        mac,
        name,
        productNumber,
        model,
        bond,
        needsPairing,
        false,
        serviceOptions,
        unitId,
        authKey,
        rssi
    )
}

/**
 * Reads columns by position (0 unit id, 2 product number, 6 name, 7 address) and closes the cursor
 * after the last row, so the caller must not use it afterwards.
 */
internal fun Cursor.readScannedDevices(
    deviceDefinitionProvider: DeviceRepository
): List<ScannedDevice> {
    val devices = mutableListOf<ScannedDevice>()
    var unitId: Long? = null
    while (moveToNext()) {
        var address = getString(7)
        val name = getString(6)
        val productNumber = getString(2)
        // Column 0 is read as a long, then as a numeric string. If both fail, unitId is null.
        unitId = null
        try {
            unitId = getLong(0)
        } catch (e: Exception) {
            try {
                unitId = getString(0).toLong()
            } catch (e: Exception) {
                // unitId stays null
            }
        }
        // A lookup that throws counts as not registered, so the row can still be added.
        val registeredDevice = try {
            DeviceManager.deviceManager.getDevice(address)
        } catch (e: Exception) {
            null
        }
        if (!address.isNullOrEmpty() && registeredDevice == null) {
            val model = deviceDefinitionProvider.findModel(productNumber, name)
            model?.let {
                // The bond state comes from the manufacturer check rather than the system, and
                // rows from the cursor are always marked as needing pairing.
                val d = ScannedBleDevice(
                    address,
                    name,
                    productNumber,
                    it,
                    if (DeviceUtils.isSupportedManufacturer()) BluetoothDevice.BOND_BONDED else BluetoothDevice.BOND_NONE,
                    true,
                    true,
                    null,
                    unitId,
                    null,
                    null
                )
                devices.add(d)
            }
        }
    }
    close()
    return devices
}

/**
 * Runs closure only if every permission is granted; the first missing one makes the call return
 * null without running it, and an empty array runs it at once.
 */
internal fun <T> Context.withPermissions(
    permissions: Array<String>,
    closure: (Context) -> T
): T? {
    permissions.forEach { permission ->
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            return null
    }
    return closure.invoke(this)
}

/**
 * Returns null without calling closure when BLUETOOTH_CONNECT is not granted.
 */
internal fun <T> Context.withBluetoothConnect(closure: (Context) -> T): T? =
    withPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT)) {
        closure(this)
    }
