/*
 * Mutable state for one connection attempt, named by connectionId: the pairing session, MTU size,
 * reported device info, a byte/UUID pair and free-form attributes.
 */
package com.garmin.health

import java.util.UUID

class ConnectionAttemptState(
    val connectionId: String,
    val options: SetupOptions,
) {
    internal var listener: ConnectivityOperation.ConnectivityAttempt? = null
    var session: PairingAuth? = null
    var mtuSize: Int = 0
    var deviceInfo: DeviceInfo? = null
    var uuidPair: Pair<ByteArray, UUID>? = null
    val attributes: MutableMap<String, Any> = HashMap()

    /**
     * A null transport is recorded as "UNKNOWN", paired with the current mtuSize.
     */
    fun createDescriptor(transport: String?): SetupAttemptMetadata {
        return SetupAttemptMetadata(transport ?: "UNKNOWN", mtuSize)
    }
}
