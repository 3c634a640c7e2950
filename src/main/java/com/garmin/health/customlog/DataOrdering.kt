package com.garmin.health.customlog

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Order in which logged rows are returned, by timestamp.
 */
@HealthApi(FlavorProfile.CORE)
enum class DataOrdering {
    OLDEST_FIRST,
    NEWEST_FIRST
}
