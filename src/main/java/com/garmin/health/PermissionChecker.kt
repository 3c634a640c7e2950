package com.garmin.health

/**
 * Checks the Bluetooth and location prerequisites for discovery and asks [callback] to resolve the missing ones.
 * The results of those requests are handled by [handleResult] and [resolvePermissionResult].
 */
class PermissionChecker(
    private val callback: LocationPermissionHandler
) {
    private val logger: org.slf4j.Logger by lazy {
        org.slf4j.LoggerFactory.getLogger("DISC#PreReqChecker")
    }

    /**
     * Returns null when discovery can proceed; otherwise it asks the callback to show the prompt
     * for the state reported and returns that state's failure.
     */
    fun resolveResult(context: ActivityHost): DiscoveryFailure? {
        val permResult = BluetoothAvailabilityChecker.checkAvailability(logger, context.context)
        if (permResult == null) {
            return null
        }
        when (permResult) {
            PermissionState.BLUETOOTH_NO_PERMISSION -> callback.showBackgroundLocationRationale(context)
            PermissionState.BLUETOOTH_NOT_ENABLED -> callback.showBluetoothEnableRationale(context)
            PermissionState.LOCATION_NO_PERMISSION -> callback.showLocationPermissionRationale(context)
            PermissionState.LOCATION_NOT_ENABLED -> callback.showLocationEnableRationale(context)
        }
        return permResult.discoveryFailure
    }

    /**
     * onSucceeded has an empty default, so an implementer that doesn't override it never hears
     * that discovery is still blocked.
     */
    fun resolveAndNotify(context: ActivityHost, callback: ResultCallback) {
        val error = resolveResult(context)
        if (error == null) {
            callback.onResolved()
        } else {
            callback.onSucceeded(error)
        }
    }

    /**
     * Returns false for request codes this checker didn't issue, so the caller can route them
     * elsewhere.
     */
    fun handleResult(context: ActivityHost, requestCode: Int, callback: ResultCallback): Boolean {
        val status = resolvePermissionResult(context, requestCode)
        if (status == null) return false // not a result from our checker
        if (status == PermissionStatus.RESOLVED) {
            callback.onResolved()
        } else if (status.hasDiscoveryFailure) {
            val discoveryFailure = status.discoveryFailure // succeeded, but device isn't ready to discovery
            // Relies on hasDiscoveryFailure implying a non-null discoveryFailure.
            callback.onSucceeded(discoveryFailure!!)
        } else {
            callback.onRejected(status)
        }
        return true
    }

    /**
     * A code is claimed only if it equals one of the callback's ids. If that prompt's condition
     * now holds, falls through to a full recheck so the next missing prerequisite is prompted.
     */
    fun resolvePermissionResult(context: ActivityHost, requestCode: Int): PermissionStatus? {
        val resolvedRequestCode = requestCode
        if (resolvedRequestCode == callback.getBluetoothEnableIconId()) {
            // User interpreted our ask for bluetooth enable permission. If they didn't enable Bluetooth - stop.
            if (!AndroidSdk.isBluetoothEnabled()) {
                logger.error("handleBluetoothEnableResult: BT still not enabled")
                // canSkip keeps the flow in progress instead of rejecting it.
                return if (callback.canSkip(context)) {
                    PermissionStatus.BLUETOOTH_RESOLVE_IN_PROGRESS
                } else {
                    PermissionStatus.USER_REJECTED_BLUETOOTH_ENABLE
                }
            }
        } else if (resolvedRequestCode == callback.getRationaleIconId()) {
            // User interpreted our ask for enable Bluetooth permission
            // If they didn't enable Bluetooth - stop.
            if (!AndroidSdk.isBluetoothEnabled()) {
                logger.error("handleBluetoothDeniedResult: BT still not enabled")
                return PermissionStatus.USER_REJECTED_BLUETOOTH_ENABLE
            }
        } else if (resolvedRequestCode == callback.getLocationEnableIconId()) {
            // User interpreted our ask for location enabled permission. If they didn't enable Location - stop.
            if (!AndroidSdk.isLocationServiceEnabled(context.context)) {
                logger.error("handleLocationEnableResult: Location still not enabled")
                return PermissionStatus.USER_REJECTED_LOCATION_ENABLE
            }
        } else if (resolvedRequestCode == callback.getLocationPermissionIconId()) {
            if (!AndroidSdk.hasLocationPermission(context.context)) {
                // The settings prompt is reached only when isLocationPermissionGranted returns
                // false.
                return if (AndroidSdk.isLocationPermissionGranted(context)) {
                    logger.error("handleLocationPermissionResult: Location permission wasn't enabled")
                    PermissionStatus.USER_REJECTED_LOCATION_PERMISSION
                } else if (callback.showDeniedLocationSettings(context)) {
                    // User have an option to enable location permission in settings
                    PermissionStatus.LOCATION_RESOLVE_IN_PROGRESS
                } else {
                    PermissionStatus.USER_DID_NOT_ENABLE_LOCATION_PERMISSION
                }
            }
        } else if (resolvedRequestCode == callback.getDeniedLocationIconId()) {
            if (!AndroidSdk.hasLocationPermission(context.context)) {
                logger.error("handleLocationDeniedResult: Location permission still not enabled")
                return PermissionStatus.USER_DID_NOT_ENABLE_LOCATION_PERMISSION
            }
        } else if (resolvedRequestCode == callback.getBackgroundIconId()) {
            if (!AndroidSdk.hasBluetoothPermissionsGranted(context.context)) {
                // Short-circuit: the rationale is shown only when hasBluetoothPermissions is
                // false, and only a true result from it keeps the flow in progress.
                return if (AndroidSdk.hasBluetoothPermissions(context) || !callback.showBluetoothPermissionRationale(context)) {
                    logger.error("handleBluetoothScanPermissionResult: Bluetooth permission wasn't enabled")
                    PermissionStatus.USER_REJECTED_BLUETOOTH_PERMISSION
                } else {
                    // User have an option to enable bluetooth permission in settings
                    PermissionStatus.BLUETOOTH_RESOLVE_IN_PROGRESS
                }
            }
        } else if (resolvedRequestCode == callback.getBluetoothPermissionIconId()) {
            if (!AndroidSdk.hasBluetoothPermissionsGranted(context.context)) {
                logger.error("handleBluetoothPermissionDeniedResult: Bluetooth permission still not enabled")
                return PermissionStatus.USER_REJECTED_BLUETOOTH_PERMISSION
            }
        } else {
            return null // not a result from our checker
        }
        // Reached only when the prompted condition is now met.
        return PermissionStatus.fromFailure(resolveResult(context))
    }

    interface ResultCallback {
        /**
         * Success - ready to start
         */
        fun onResolved()

        /**
         * Failure - a request was rejected
         */
        fun onRejected(status: PermissionStatus)

        /**
         * Resolution finished, but the device still can't discover
         */
        fun onSucceeded(failure: DiscoveryFailure) {
        }
    }
}
