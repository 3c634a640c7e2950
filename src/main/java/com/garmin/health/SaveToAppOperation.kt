package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

class SaveToAppOperation(connectionId: String) : PairingOperation(connectionId) {

    override val deviceAddress: String
        get() = "SAVE_TO_APP"

    override suspend fun run(
        connection: ConnectionAttemptState,
        deviceSetupManager: DeviceSetupManager,
        onBytesTransferred: (Long, Long) -> Unit
    ) {
        // Fails before anything is saved or bonded when the connection has no device info.
        val deviceInfo = connection.deviceInfo ?: throw IllegalStateException("DeviceInfo not populated")
        // The display name (the connection id) is compared against OS bonded-device addresses, so it is used here as
        // the Bluetooth address.
        removeDuplicateBond(deviceInfo.displayName, deviceSetupManager)

        // Save the device to the app.
        val registry = deviceSetupManager.appDelegate
        registry.saveDevice(deviceInfo, connection.session)

        // Saving the XML is best effort: any failure is only logged, and the device saved above
        // stays saved.
        try {
            connection.uuidPair?.let { (maskedId, xmlId) ->
                if (xmlId != null)
                    deviceSetupManager.appDelegate.setDeviceXml(deviceInfo, Pair(maskedId, xmlId))
                else
                    channel.warn("Device Xml Id isn't available")
            }
        } catch (ex: Throwable) {
            channel.error("Device Xml could not be saved", ex)
        }
    }

    @SuppressLint("MissingPermission")
    private fun removeDuplicateBond(deviceName: String, deviceSetupManager: DeviceSetupManager) {
        val context = deviceSetupManager.appDelegate.context
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.adapter
            if (adapter == null) {
                channel.warn("Unable to get BT adapter")
                return
            }
            // Nothing to do when the OS already has a bond for this address.
            var pastBonding = false
            for (bondedDevice in adapter.bondedDevices) {
                if (bondedDevice.address == deviceName) {
                    pastBonding = true
                    break
                }
            }

            // Without an OS bond or a stored authentication, try to create a system bond
            // while the device is connected over GATT.
            if (!pastBonding) {
                val parser = deviceSetupManager.deviceDelegate.session
                val userAuth = parser?.getAuth(connectionId)
                if (userAuth == null) {
                    channel.warn(".saveDeviceToLocalDatabase() no OS bond or Garmin Auth")
                    val device = adapter.getRemoteDevice(deviceName)
                    // A system bond is only requested when none exists yet and GATT is connected;
                    // otherwise bonding is skipped with a warning.
                    if (device.bondState == BluetoothDevice.BOND_NONE &&
                        bluetoothManager?.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                        device.createBond()
                    } else {
                        channel.warn("Device not currently able to add system bonding.")
                    }
                }
            }
        } catch (e: Exception) {
            channel.error(".saveDeviceToLocalDatabase() device authentication missing", e)
        }
    }
}
