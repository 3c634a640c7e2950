/*
 * Carries the outcome of a write as a ScsiResponse; success is true unless given.
 */
package com.garmin.health

data class Write10Response(val success: Boolean = true) : ScsiResponse
