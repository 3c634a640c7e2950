package com.garmin.health

/**
 * A running discovery session, told by [DiscoveryCriteriaFilterer] of each newly matched device.
 */
interface NewDeviceListener {
    val isDiscoveryActive: Boolean

    fun notifyAppOfNewDevice(device: DeviceDescriptor)

    fun stopDiscovery()
}
