package com.garmin.health

/**
 * Owner of the current discovery session: stops it and reads what it has found.
 */
interface CoroutineOwner {
    fun stopDiscovery()

    fun getDiscoveredDevices(skipPaired: Boolean, comparator: Comparator<DeviceDescriptor>): List<DeviceDescriptor>

    fun findDevice(skipPaired: Boolean, predicate: ((DeviceDescriptor) -> Boolean)?): DeviceDescriptor?

    fun isDiscovering(): Boolean
}
