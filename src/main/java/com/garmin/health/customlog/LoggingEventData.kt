/*
 * Holds one logged device event: a MAC address string, a timestamp and a LoggingEventType, and
 * moves it between a database cursor, a Parcel and a default empty state. readFromCursor fills the
 * fields from columns 0 to 2, the Parcel constructor rebuilds an instance, and writeToParcel
 * writes one, so those two must keep the same field order. The no-argument constructor and clear
 * set the same defaults.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

class LoggingEventData : Streamable, Parcelable {

    var macAddress: String
        internal set
    var dateTime: OffsetDateTime
    var eventType: LoggingEventType

    constructor(macAddress: String, dateTime: OffsetDateTime, eventType: LoggingEventType) :
            super() {
        this.macAddress = macAddress
        this.dateTime = dateTime
        this.eventType = eventType
    }

    constructor() : super() {
        macAddress = ""
        dateTime = OffsetDateTime.MIN
        eventType = LoggingEventType.UNKNOWN_WRIST
    }

    /**
     * Must keep the same defaults as the no-argument constructor so that a reused instance matches
     * a fresh one.
     */
    override fun clear() {
        macAddress = ""
        dateTime = OffsetDateTime.MIN
        eventType = LoggingEventType.UNKNOWN_WRIST
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Columns are read by index 0, 1 and 2, so fewer than three columns returns false before
        // any field changes.
        if (cursor.columnCount < 3) {
            return false
        }
        try {
            macAddress = cursor.getString(0)
            // Column 1 holds epoch seconds and is always read as UTC, so a stored 0 becomes
            // 1970-01-01T00:00Z; the cursor carries no offset.
            dateTime = OffsetDateTime.ofInstant(
                Instant.ofEpochSecond(cursor.getLong(1)),
                ZoneOffset.UTC
            )
            // getOrNull turns an ordinal out of range, such as -1 or 99, into a false result;
            // macAddress and dateTime have already been assigned by then and keep their new
            // values.
            eventType = LoggingEventType.entries.getOrNull(cursor.getInt(2))
                ?: return false
        } catch (e: Exception) {
            return false
        }

        return true
    }

    /**
     * Read order must match writeToParcel: string, local date-time, offset seconds, enum.
     */
    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @VisibleForTesting(otherwise = 2)
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        ParcelDateTimeHelper.readLocalDateTime(parcel)
            .atOffset(ZoneOffset.ofTotalSeconds(parcel.readInt())),
        ParcelDateTimeHelper.readEnum(parcel, LoggingEventType::class.java)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        // The offset is written as total seconds after the local date-time, so 10:00+02:00
        // comes back as 10:00+02:00.
        ParcelDateTimeHelper.writeLocalDateTime(dest, dateTime.toLocalDateTime())
        dest.writeInt(dateTime.offset.totalSeconds)
        ParcelDateTimeHelper.writeEnum(dest, eventType)
    }

    override fun describeContents(): Int {
        return 0
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggingEventData> {
        const val TYPE_NAME = "EVENT_DATA"

        /**
         * Delegates to the Parcel constructor, which reads the fields in writeToParcel's order.
         */
        override fun createFromParcel(parcel: Parcel): LoggingEventData {
            return LoggingEventData(parcel)
        }

        override fun newArray(size: Int): Array<LoggingEventData?> {
            return arrayOfNulls(size)
        }
    }
}
