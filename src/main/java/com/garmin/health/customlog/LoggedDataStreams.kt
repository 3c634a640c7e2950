package com.garmin.health.customlog

import android.database.Cursor
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.io.Closeable

/**
 * The cursors of one logged-data query, keyed by logging type name (plus "EVENT_DATA").
 */
@HealthApi(FlavorProfile.CORE)
class LoggedDataStreams(val cursors: HashMap<String, Cursor>) : Closeable {

    /** Closes every cursor. */
    override fun close() {
        cursors.values.forEach { it.close() }
    }
}
