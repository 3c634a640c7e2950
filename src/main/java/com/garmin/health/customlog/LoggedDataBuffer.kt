package com.garmin.health.customlog

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * A list of reusable logged-data rows that a [LoggedDataStream] fills. Its elements may only be
 * read once it is initialized.
 */
@HealthApi(FlavorProfile.CORE)
interface LoggedDataBuffer<T : Streamable> : List<T> {
    fun isInitialized(): Boolean
}
