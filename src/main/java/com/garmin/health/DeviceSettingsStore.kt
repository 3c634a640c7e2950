/*
 * Holds each device's settings XML and UUID in a concurrent in-memory map keyed by display name.
 */
package com.garmin.health

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class DeviceSettingsStore : CachedDeviceXml {
    // Map of <Device DisplayName, Pair(Device Settings XML, UUID)>
    private val cache = ConcurrentHashMap<String, Pair<ByteArray?, UUID?>>()

    /**
     * Unknown names yield Pair(null, null), never null.
     */
    override fun getXml(device: DeviceInfo) = cache[device.displayName] ?: Pair(null, null)
    override fun putXml(device: DeviceInfo, updatedXml: Pair<ByteArray?, UUID?>) {
        cache[device.displayName] = updatedXml
    }
}
