package com.garmin.health

import com.garmin.device.datatypes.DeviceProfile

internal data class ConnectionEvent(
    val profile: DeviceProfile
) {
    /**
     * Shows only the profile, without the generated property name.
     */
    override fun toString(): String {
        return "ConnectionEvent[$profile]"
    }
}
