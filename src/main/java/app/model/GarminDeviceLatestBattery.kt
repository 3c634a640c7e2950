/*
 * Serializable battery level paired with the timestamp of that reading.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class GarminDeviceLatestBattery(
    val timestamp: Long,
    val battery: Int,
)
