package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.Streamable

/**
 * Data class which represents a raw event: the device address, its timestamp and the event id.
 */
internal data class RawEventData(
    var address: String,
    var timestamp: Long,
    var eventId: Int
) : Streamable() {
    /**
     * Empty instance with sentinel values. clear() restores these same values so a reused object
     * matches a new one.
     */
    constructor() : this("", Long.MIN_VALUE, -1)

    override fun clear() {
        address = ""
        timestamp = Long.MIN_VALUE
        eventId = -1
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        return false
    }
}
