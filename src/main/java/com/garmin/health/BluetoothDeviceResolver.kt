/*
 * Reports a discovered Bluetooth device to a SettingsSink, picking the sink method by device type
 * and by probe outcome. Non-LE devices report their address at once. LE devices report only later,
 * from whichever ProbeCallback method the BluetoothPairingHandler invokes after probeDevice. The
 * probe callback captures both the original BluetoothDevice and the sink, so the result is tied
 * back to the device that was discovered.
 */
package com.garmin.health

import android.Manifest
import android.bluetooth.BluetoothDevice
import androidx.annotation.RequiresPermission
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.discovery.DiscoveredDevice

/**
 * Discovered devices can be BLE or classic. Non-LE devices are reported by address only;
 * LE devices are probed for their profile to report more details.
 */
class BluetoothDeviceResolver(
    private val connectionManager: BluetoothPairingHandler,
) : PairingListener {
    /**
     * The BLUETOOTH permission is needed for reading the device's type and address.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    override fun onDeviceDiscovered(
        btDevice: BluetoothDevice,
        callback: SettingsSink,
    ) {
        // Classic, dual-mode and unknown types all take this branch and report the address alone.
        if (btDevice.type != BluetoothDevice.DEVICE_TYPE_LE) {
            callback.setSetting(btDevice.address)
        } else {
            connectionManager.probeDevice(
                btDevice.address,
                object : ProbeCallback.Stub() {
                    // Completion without a profile (unsupported) is reported like a non-LE device.
                    override fun onComplete() {
                        callback.setSetting(btDevice.address)
                    }

                    override fun onFailure(failure: ConnectionFailureCode?) {
                        // The failure code is passed as its string form, or null when no code was
                        // given.
                        callback.setSettingPair(btDevice.address, failure?.toString())
                    }

                    override fun onProfile(profile: DeviceProfile?) {
                        // A null profile leaves discoveredDevice null, so setSettingObject gets
                        // null. Otherwise the model name, MAC address and product number (as text)
                        // are joined with the original BluetoothDevice and the unit id.
                        val discoveredDevice =
                            profile?.let {
                                DiscoveredDevice(
                                    it.modelName,
                                    it.macAddress,
                                    it.productNumber.toString(),
                                    btDevice,
                                    unitId = it.unitId
                                )
                            }

                        callback.setSettingObject(discoveredDevice)
                    }
                }
            )
        }
    }
}
