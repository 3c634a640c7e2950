/*
 * Finds the first condition that blocks Bluetooth use and returns it as a PermissionState, logging
 * a warning for it, or returns null when no condition is found.
 */
package com.garmin.health

import android.content.Context
import android.os.Build

internal object BluetoothAvailabilityChecker {
    fun checkAvailability(logger: org.slf4j.Logger?, context: Context): PermissionState? {
        val androidSdk = AndroidSdk
        return when {
            // On Android 12 or later, only the scan and connect permissions are checked. Once they
            // are granted, the nested when yields null, so the location checks below are skipped.
            androidSdk.isAndroid12OrLater -> when {
                !androidSdk.hasBluetoothPermissionsGranted(context) -> {
                    logger?.warn(
                        "one or both of permissions 'BLUETOOTH_SCAN', 'BLUETOOTH_CONNECT' not granted. Android: $sdkVersion"
                    )
                    PermissionState.BLUETOOTH_NO_PERMISSION
                }

                else -> null
            }

            !androidSdk.hasLocationPermission(context) -> {
                logger?.warn(
                    "permission ${if (sdkVersion >= Build.VERSION_CODES.Q) "ACCESS_FINE_LOCATION" else "ACCESS_COARSE_LOCATION"} not granted. Android: $sdkVersion"
                )
                PermissionState.LOCATION_NO_PERMISSION
            }

            // Location services are checked only from API level M up.
            sdkVersion >= Build.VERSION_CODES.M && !androidSdk.isLocationServiceEnabled(context) -> {
                logger?.warn(
                    "location not enabled. Android: $sdkVersion"
                )
                PermissionState.LOCATION_NOT_ENABLED
            }

            else -> null
        } ?: when {
            // Reached only when no permission or location problem was found, so a disabled adapter
            // is reported last.
            !androidSdk.isBluetoothEnabled() -> {
                logger?.warn(
                    "BT not enabled. Android: $sdkVersion"
                )
                PermissionState.BLUETOOTH_NOT_ENABLED
            }

            else -> null
        }
    }

    /**
     * Read once, on first use, then shared by all calls.
     */
    private val sdkVersion by lazy { AndroidSdk.getSdkVersion() }
}
