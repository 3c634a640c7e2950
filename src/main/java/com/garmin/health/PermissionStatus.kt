package com.garmin.health

/**
 * Outcome of a permission/prerequisite request handled by [PermissionChecker]: resolved, still in
 * progress, rejected by the user, or finished with a prerequisite still missing ([discoveryFailure]).
 */
enum class PermissionStatus(val discoveryFailure: DiscoveryFailure? = null) {
    RESOLVED,
    BLUETOOTH_RESOLVE_IN_PROGRESS,
    LOCATION_RESOLVE_IN_PROGRESS,
    USER_REJECTED_BLUETOOTH_ENABLE,
    USER_REJECTED_BLUETOOTH_PERMISSION,
    USER_REJECTED_LOCATION_ENABLE,
    USER_REJECTED_LOCATION_PERMISSION,
    USER_DID_NOT_ENABLE_LOCATION_PERMISSION,
    PRE_REQS_NOT_MET_BT(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_BT),
    PRE_REQS_NOT_MET_LOCATION(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_LOCATION);

    val hasDiscoveryFailure: Boolean get() = discoveryFailure != null

    companion object {
        /** null (nothing missing) -> [RESOLVED]; otherwise the entry carrying [failure]. */
        fun fromFailure(failure: DiscoveryFailure?): PermissionStatus =
            if (failure == null) RESOLVED else values().first { it.discoveryFailure == failure }
    }
}
