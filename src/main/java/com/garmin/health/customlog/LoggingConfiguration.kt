/*
 * Describes whether logging of one LoggingType is enabled, with an optional interval. It can be
 * built directly, converted from a LegacyLoggingStatus, or rebuilt from a Parcel. writeToParcel
 * and the parcel constructor share one layout: the enum, an enabled byte, a presence byte, and
 * then the interval int only when it is present.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.LoggingUtil
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

@HealthApi(FlavorProfile.CORE)
class LoggingConfiguration : Parcelable {

    @SerializedName("type")
    val type: LoggingType
    @SerializedName("enabled")
    val enabled: Boolean
    /**
     * Null when no interval was given; the two-argument constructor always leaves it null.
     */
    @SerializedName("interval")
    val interval: Int?

    constructor(type: LoggingType, enabled: Boolean){
        this.type = type
        this.enabled = enabled
        this.interval = null
    }

    constructor(type: LoggingType, enabled: Boolean, interval: Int){
        this.type = type
        this.enabled = enabled
        this.interval = interval
    }

    /**
     * Creates equivalent [LoggingConfiguration] from a [LegacyLoggingStatus]; only
     * [LegacyLoggingStatus.State.LOGGING_ON] counts as enabled
     */
    constructor(legacyStatus: LegacyLoggingStatus) {
        // The with scope brings LoggingUtil's toLoggingType extension into reach for converting
        // the legacy source.
        this.type = with(LoggingUtil) { legacyStatus.source.toLoggingType() }
        this.enabled = legacyStatus.state == LegacyLoggingStatus.State.LOGGING_ON
        this.interval = legacyStatus.interval
    }

    constructor(parcel: Parcel) {
        this.type = ParcelDateTimeHelper.readEnum(parcel, LoggingType::class.java)
        this.enabled = parcel.readByte() != 0.toByte()
        // The presence byte lets a null interval survive the round trip; this read order must
        // match writeToParcel.
        val isIntervalPresent = parcel.readByte() != 0.toByte()
        if(isIntervalPresent){
            this.interval = parcel.readInt()
        } else {
            this.interval = null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelDateTimeHelper.writeEnum(dest, this.type)
        dest.writeByte((if (this.enabled) 1 else 0).toByte())

        if(this.interval == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            // Writes the interval after the 1 flag; for example, enabled with interval 30 gives
            // the enum, byte 1, byte 1, then int 30.
            this.interval?.let { dest.writeInt(it) }
        }
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggingConfiguration> {
        override fun createFromParcel(parcel: Parcel): LoggingConfiguration {
            return LoggingConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<LoggingConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
