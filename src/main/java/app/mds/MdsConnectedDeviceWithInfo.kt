/*
 * Specializes the generic connected-device record to MdsDeviceInfo payloads.
 */
package app.mds

import elnoro.mdsmodel.MdsConnection
import elnoro.mdsmodel.MdsDeviceInfo
import kotlinx.serialization.SerialName

/**
 * Each constructor argument is stored in its override and also passed up to the base constructor,
 * so both layers hold the same values.
 */
class MdsConnectedDeviceWithInfo(
    @SerialName("Connected") override var isConnected: Boolean = false,
    @SerialName("Serial") override var serial: String,
    @SerialName("Connection") override var connection: MdsConnection? = null,
    @SerialName("DeviceInfo") override var deviceInfo: MdsDeviceInfo,
) : MdsConnectedDevice<MdsDeviceInfo>(isConnected, serial, connection, deviceInfo)
