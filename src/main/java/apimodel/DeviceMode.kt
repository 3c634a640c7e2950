/*
 * Serializable pair of a current mode number and an optional next one.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMode(
    val current: Int,
    val next: Int?
)
