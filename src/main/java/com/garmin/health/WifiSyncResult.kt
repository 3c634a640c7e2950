/*
 * Immutable sync outcome that only code in this module can construct.
 */
package com.garmin.health

data class WifiSyncResult
internal constructor(val status: String, val curlError: Int, val httpStatus: Int, val filesRemaining: Int)
