/*
 * Serializable request carrying one target state number, with shared preset instances for states
 * 1, 5 and 12.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class NewDeviceMode(
    val newState: Int
) {
    companion object {
        val STATE_1 = NewDeviceMode(1)

        val STATE_5 = NewDeviceMode(5)

        val STATE_12 = NewDeviceMode(12)
    }
}
