/*
 * A pairing rule that rejects any device whose MAC address is in the given collection, reports no
 * match for every other device, and is exposed under a fixed key.
 */
package com.garmin.health

internal data class ExcludedMacRule(val excludedMacAddresses: Collection<String>) : TimedNamedContent {
    /**
     * Mirrors lastSeen, which starts at zero.
     */
    override val startTimestamp: Long
        get() = lastSeen

    private val matcher: (DeviceDescriptor) -> PairingResult = { device: DeviceDescriptor ->
        if (excludedMacAddresses.contains(device.macAddress)) {
            PairingResult.REJECT
        } else {
            PairingResult.NOT_MATCH
        }
    }

    private val name: String? = "ExcludedMacAddress"
    override val key: String?
        get() = name

    override val contentMap: (DeviceDescriptor) -> PairingResult
        get() = matcher

    private var lastSeen: Long = 0L
}
