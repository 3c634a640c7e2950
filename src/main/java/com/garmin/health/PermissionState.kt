package com.garmin.health

/**
 * The first missing Bluetooth or location prerequisite that [BluetoothAvailabilityChecker] finds,
 * with the [DiscoveryFailure] that discovery reports for it.
 */
enum class PermissionState(val discoveryFailure: DiscoveryFailure) {
    BLUETOOTH_NO_PERMISSION(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_BT),
    BLUETOOTH_NOT_ENABLED(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_BT),
    LOCATION_NO_PERMISSION(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_LOCATION),
    LOCATION_NOT_ENABLED(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_LOCATION)
}
