package com.garmin.health

import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

@androidx.annotation.WorkerThread
interface SharedDeviceRegistry {
    val sharedDevices: Collection<SharedDeviceInfo>

    /**
     * This and removeSharedDevice have empty default bodies, so implementers may ignore additions
     * and removals. The other members must be implemented.
     */
    fun addSharedDevice(device: SharedDeviceInfo) {}
    /**
     * A null newDevice is accepted.
     */
    fun replaceSharedDevice(oldDevice: SharedDeviceInfo, newDevice: SharedDeviceInfo?)
    /**
     * The callback is optional and defaults to null.
     */
    fun downgradePairedToRegisteredDevice(
        pairedDevice: SharedDeviceInfo,
        registeredDevice: SharedDeviceInfo,
        callback: (() -> Boolean)? = null
    )
    fun removeSharedDevice(device: SharedDeviceInfo) {}
    fun mergeSharedDevice(device: SharedDeviceInfo, newDeviceSharedWithInfo: SharedDeviceInfo)
    fun updateRegisteredDevice(
        device: SharedDeviceInfo,
        newDeviceSharedWithInfo: SharedDeviceInfo?,
        callback: (() -> Boolean)? = null
    )
}
