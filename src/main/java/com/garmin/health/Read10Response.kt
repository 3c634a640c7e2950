/*
 * Carries a response's raw bytes in data, typed as a ScsiResponse.
 */
package com.garmin.health

data class Read10Response(val data: ByteArray) : ScsiResponse
