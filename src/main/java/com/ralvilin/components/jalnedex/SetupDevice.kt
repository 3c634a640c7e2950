/*
 * Describes a device picked during setup. Each variant provides an `identifier`. Garmin takes it
 * from scanned device info. Elnoro stores it directly with a serial, and its icons default to the
 * generic devices icon.
 */
package com.ralvilin.components.jalnedex

import dev.icerock.moko.resources.ImageResource
import app.model.ScannedDeviceInfo
import vm.AppResources

sealed interface SetupDevice {
    val identifier: String

    data class Garmin(val scannedDeviceInfo: ScannedDeviceInfo) : SetupDevice {
        /**
         * This property is set once at construction. It is outside the primary constructor, so
         * data-class equality ignores it.
         */
        override val identifier: String = scannedDeviceInfo.identifier
    }

    data class Elnoro(
        val serial: String,
        override val identifier: String,
        val icon: ImageResource = AppResources.ImageResources.devicesIcon,
        val largeIcon: ImageResource = AppResources.ImageResources.devicesIcon
    ) : SetupDevice
}
