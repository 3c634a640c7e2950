package com.garmin.health

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Sampling rate, in Hz, to which logged accelerometer samples are resampled
 * (LoggingResult.getLoggedAccelerometerList).
 */
@HealthApi(FlavorProfile.CORE)
enum class InterpolationFrequency(val frequency: Int) {
    /** The rate the device logs accelerometer data at. */
    HZ_25(25)
}
