/*
 * Picks the first paired device from the manager. It either returns it as a nullable lookup or
 * throws PairingErrors.NoPairedDevice when there is none, which includes a null list.
 */
package app.device.mapping

import com.garmin.health.Device
import com.garmin.health.DeviceManager
import logging.AppLogger
import pairing.PairingErrors

fun DeviceManager.findPairedDevice(): Device? {
    return getPairedDevices()?.firstOrNull()
}

fun DeviceManager.requireFirstPairedDevice(): Device {
    AppLogger.info("Paired Device size: ${getPairedDevices()?.size}")
    return getPairedDevices()?.firstOrNull()
        ?: throw PairingErrors.NoPairedDevice
}

val DeviceManager.requirePairedDevice: Device
    get() = requireFirstPairedDevice()
