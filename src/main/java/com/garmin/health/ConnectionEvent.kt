/*
 * Wraps a device profile as a connection event whose string form shows that profile in brackets.
 */
package com.garmin.health

import com.garmin.device.datatypes.DeviceProfile

data class ConnectionEvent(
    val deviceProfile: DeviceProfile
) {
    override fun toString(): String {
        return "ConnectionEvent[$deviceProfile]"
    }
}
