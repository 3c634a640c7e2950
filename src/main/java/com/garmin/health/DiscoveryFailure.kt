package com.garmin.health

import android.bluetooth.le.ScanCallback

/**
 * Indicates what specific problem occurred during the scanning process.
 *
 * Use [hasOsCode] to determine if a particular value had an associated
 * OS code (see [ScanCallback#onScanFailed(OsCode)][android.bluetooth.le.ScanCallback.SCAN_FAILED_ALREADY_STARTED]).
 */
public enum class DiscoveryFailure(val osCode: Int? = null, private val recoverable: Boolean = false)
{
    /**
     * Scanning has already started.
     */
    SCAN_FAILED_ALREADY_STARTED(ScanCallback.SCAN_FAILED_ALREADY_STARTED),

    /**
     * App cannot be registered.
     */
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED),

    /**
     * An internal error occurred while scanning.
     */
    SCAN_FAILED_INTERNAL_ERROR(ScanCallback.SCAN_FAILED_INTERNAL_ERROR),

    /**
     * Power optimized scan not supported.
     */
    SCAN_FAILED_FEATURE_UNSUPPORTED(ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED),

    /**
     * The OS returned a code that is not recognised.
     */
    SCAN_FAILED_UNKNOWN_OS_CODE,

    /**
     * Discovery failed because the Bluetooth prerequisites were not met.
     */
    DISCOVERY_PRE_REQS_NOT_MET_BT(recoverable = true),

    /**
     * Discovery failed because the location prerequisites were not met.
     */
    DISCOVERY_PRE_REQS_NOT_MET_LOCATION(recoverable = true),

    /**
     * Discovery failed because it timed out.
     */
    DISCOVERY_TIMEOUT;

    /**
     * SCAN_FAILED_UNKNOWN_OS_CODE has a null osCode but still counts, because it stands for an OS
     * code that matched no entry.
     */
    public val hasOsCode: Boolean get() = osCode != null || this === SCAN_FAILED_UNKNOWN_OS_CODE

    /**
     * Only the two prerequisite entries pass true; every other entry keeps the default false.
     */
    public val isRecoverable: Boolean get() = recoverable

    public companion object {

        /**
         * Returns the [DiscoveryFailure] that corresponds to a given [ScanCallback] failure code,
         * or [SCAN_FAILED_UNKNOWN_OS_CODE] if the code is not recognised.
         * @param osCode The Android OS code associated with a discovery failure.
         */
        public fun fromOsCode(osCode: Int): DiscoveryFailure {
            // Entries with a null osCode never equal an Int, so only the four ScanCallback entries
            // can match. Any other value falls back to SCAN_FAILED_UNKNOWN_OS_CODE.
            return values().find { it.osCode == osCode } ?: SCAN_FAILED_UNKNOWN_OS_CODE
        }
    }

}
