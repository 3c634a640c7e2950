package elnoro.mdsmodel

/** One report of the sensor library's connected-devices resource. */
data class MdsConnectedDevice(
    val serial: String?,
    val connection: MdsConnection?,
    val deviceInfo: MdsDeviceInfo?
)

data class MdsConnection(val uuid: String, val type: String)

data class MdsAddressInfo(val name: String, val address: String)

sealed interface MdsDeviceInfo {
    val serial: String
    val productName: String
    val swVersion: String
}
