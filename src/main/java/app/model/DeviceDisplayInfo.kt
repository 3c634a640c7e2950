package app.model

/**
 * Represents device information to be displayed in the UI.
 *
 * @param identifier The unique identifier of the device.
 * @param displayName The user-friendly name for display.
 * @param iconResourceId The drawable resource ID for the icon.
 * @param firmwareVersion The firmware version of the device.
 * @param deviceModel The model of the device.
 */
data class DeviceDisplayInfo(
    val identifier: String,
    val displayName: String,
    val iconResourceId: Int,
    val firmwareVersion: Int,
    val deviceModel: DeviceType,
)
