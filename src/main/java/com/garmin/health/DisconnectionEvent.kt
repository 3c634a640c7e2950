package com.garmin.health

import com.garmin.device.datatypes.DeviceProfile

/**
 * An object representing a disconnection event
 */
data class DisconnectionEvent(
    /**
     * Returns the [DeviceProfile] of interest
     */
    val deviceProfile: DeviceProfile,
    /**
     * Returns the GATT status of the disconnection
     */
    val gattStatus: Int,
    /**
     * Returns the disconnection duration in milliseconds
     */
    val duration: Long? = null
) {

    /**
     * A null duration prints as 0, and integer division drops the remainder, so 1999 ms prints as
     * 1 seconds.
     */
    override fun toString() = "DisconnectionEvent[macAddress:${deviceProfile.macAddress}, gattStatus:$gattStatus, duration:${(duration ?: 0) / 1000} seconds]"
}
