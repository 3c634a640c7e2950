/*
 * Generic serializable record of connection state, serial, optional connection and a payload of
 * type T, each stored under a capitalized serial key.
 */
package app.mds

import elnoro.mdsmodel.MdsConnection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Class and properties are open so that subclasses can narrow the payload type.
 */
@Serializable
@SerialName("com.ralvilin.movesenseinterface.mdsmodel.MdsConnectedDevice")
open class MdsConnectedDevice<T : Any?>(
    @SerialName("Connected") open var isConnected: Boolean = false,
    @SerialName("Serial") open var serial: String,
    @SerialName("Connection") open var connection: MdsConnection? = null,
    @SerialName("DeviceInfo") open var deviceInfo: T,
)
