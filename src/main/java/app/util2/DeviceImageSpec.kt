package app.util2

import androidx.annotation.DrawableRes
import app.model.DeviceDisplayInfo

/** The picture of a paired device: the drawable of its model. */
data class DeviceImageSpec(@DrawableRes val resourceId: Int) {
    @get:DrawableRes
    val image: Int get() = resourceId
}

fun wrapSettings(device: DeviceDisplayInfo): DeviceImageSpec = DeviceImageSpec(device.iconResourceId)

@JvmName("wrapDeviceSettings")
fun DeviceDisplayInfo.wrapSettings(): DeviceImageSpec = wrapSettings(this)
