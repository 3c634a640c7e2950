package com.garmin.health

import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

/**
 * SharedDeviceListener implements [SharedDeviceRegistry] custom callbacks for
 * SDK consumers' device purpose
 */
abstract class SharedDeviceListener: SharedDeviceRegistry {

    abstract fun onDeviceDetached(sharedDevice: SharedDeviceInfo)

    abstract fun onDeviceUnlinked(updatedDevice: SharedDeviceInfo)

    abstract fun onDeviceLinked(updatedDevice: SharedDeviceInfo)

    abstract fun onLinkStateChanged(updatedDevice: SharedDeviceInfo, previouslyLinked: Boolean)

    /**
     * A linked device is reported linked before its link state change, so listeners always get
     * the two events in that order.
     */
    override fun addSharedDevice(device: SharedDeviceInfo) {

        if(device.hasMacAddress()){
            onDeviceLinked(device)
        }
        onLinkStateChanged(device, false)
    }

    override fun removeSharedDevice(sharedDevice: SharedDeviceInfo) {
        // Only the default in SharedDeviceRegistry runs; no listener callback fires on removal.
        super.removeSharedDevice(sharedDevice)
    }

    override fun updateRegisteredDevice(
        updatedDevice: SharedDeviceInfo,
        existingDevice: SharedDeviceInfo?,
        onComplete: (() -> Boolean)?
    ) {
        // With no known earlier state the device counts as previously unlinked.
        onLinkStateChanged(updatedDevice, existingDevice?.hasMacAddress() ?: false)

        // The Boolean returned by onComplete is ignored.
        onComplete?.invoke()
    }

    /**
     * Reports a newly linked device and its link state change.
     *
     * @param updatedDevice - device sharing object for the device to be added
     * @param existingDevice - OPTIONAL: the previous state of the device
     */
    override fun replaceSharedDevice(updatedDevice: SharedDeviceInfo, existingDevice: SharedDeviceInfo?) {

        // Linked is reported only when the new state is linked, while the link state change is
        // reported either way.
        if(updatedDevice.hasMacAddress()){
            onDeviceLinked(updatedDevice)
        }
        onLinkStateChanged(updatedDevice, existingDevice?.hasMacAddress() ?: false)
    }

    override fun mergeSharedDevice(updatedDevice: SharedDeviceInfo, previousDevice: SharedDeviceInfo) {
        // Unlink the previous device before relinking when the MAC address has changed
        if (previousDevice.hasMacAddress() &&
            updatedDevice.macAddress != previousDevice.macAddress) {
            // Unlink previous device
            onDeviceUnlinked(previousDevice)
        }
        // Any unlink of the old MAC address comes first, so listeners see unlink before link.
        onDeviceLinked(updatedDevice)
        onLinkStateChanged(updatedDevice, previousDevice.hasMacAddress())
    }

    /**
     * Reports the previous device as unlinked when the updated device is no longer linked,
     * then reports the link state change and invokes the completion callback.
     *
     * @param updatedDevice - the updated state of the device
     * @param previousDevice - the state of the device before the update
     * @param onComplete - OPTIONAL: invoked once the device has been processed
     */

    override fun downgradePairedToRegisteredDevice(updatedDevice: SharedDeviceInfo, previousDevice: SharedDeviceInfo, onComplete: (() -> Boolean)?) {
        // Unlinked is reported only on a linked-to-unlinked change, and it carries the previous
        // device's state.
        if (previousDevice.hasMacAddress() &&
            !updatedDevice.hasMacAddress()) {
            onDeviceUnlinked(previousDevice)
        }
        onLinkStateChanged(updatedDevice, previousDevice.hasMacAddress())

        onComplete?.invoke()

    }
}
