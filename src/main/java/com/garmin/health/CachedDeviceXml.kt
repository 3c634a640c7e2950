package com.garmin.health

import java.util.UUID

/**
 * Cache of the settings XML read from a device, with the id of the read that produced it.
 */
interface CachedDeviceXml {
    fun getXml(device: DeviceInfo): Pair<ByteArray?, UUID?>

    fun putXml(device: DeviceInfo, updatedXml: Pair<ByteArray?, UUID?>)
}
