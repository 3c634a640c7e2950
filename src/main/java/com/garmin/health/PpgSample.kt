package com.garmin.health

/**
 * One PPG reading of a raw PPG log: its time and the values of each channel.
 */
data class PpgSample(val timestampMs: Long, val values: List<Long?>)
