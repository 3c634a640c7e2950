/*
 * Ties each wrist state to event numbers 22 to 24, which equal the ordinals of ON_WRIST, OFF_WRIST
 * and UNKNOWN_WRIST in LoggingEventType.
 */
package com.garmin.health.customlog

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Enum class that defines WristStatus
 */
@HealthApi(FlavorProfile.CORE)
enum class WristStatus(val eventNumber: Int) {
    ON_WRIST(22),
    OFF_WRIST(23),
    UNKNOWN(24);

    fun description(): String = when (this) {
        ON_WRIST -> "onWrist"

        OFF_WRIST -> "offWrist"

        UNKNOWN -> "unknown"

    }

    companion object {
        /**
         * Numbers outside 22 to 24 give null rather than UNKNOWN.
         */
        fun fromEventNumber(eventNumber: Int): WristStatus? {

            return when (eventNumber) {
                22 -> ON_WRIST

                23 -> OFF_WRIST

                24 -> UNKNOWN

                else -> null
            }
        }
    }
}
