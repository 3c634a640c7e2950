/*
 * Describes a device type's supported logging and battery-percentage support.
 */
package app.model

data class GarminDeviceSupport(val deviceType: DeviceType, val supportedLogging: List<LogDataType>, val batteryPercentageSupported:Boolean)
