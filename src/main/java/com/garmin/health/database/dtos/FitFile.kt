/*
 * Describes one stored FIT file: its content, device, time span, local date keys and integer state
 * flags, persisted by Room and also parceled. The secondary constructors derive the date keys from
 * epoch seconds through toDateKey and leave the flags cleared. The parcel path writes uid first
 * and then the ten constructor fields. Reading uses the same order and sets uid after
 * construction, because uid is not a constructor parameter.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.garmin.health.LoggingFileInfo
import com.garmin.health.sync.Timestamp
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.io.Serializable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

@Entity(tableName = "raw_fit_files")
@HealthApi(FlavorProfile.SYNCING)
class FitFile(

    @ColumnInfo(name = "content")
    @SerializedName("content")
    override val content: ByteArray?,

    @ColumnInfo(name = "device_id")
    @SerializedName("device_id")
    val deviceId: Long,

    @ColumnInfo(name = "start_timestamp")
    @SerializedName("start_timestamp")
    override val startTimestamp: Long,

    @ColumnInfo(name = "end_timestamp")
    @SerializedName("end_timestamp")
    override val endTimestamp: Long,

    @ColumnInfo(name = "processed")
    @SerializedName("processed")
    var isProcessed: Int,

    @ColumnInfo(name = "local_date_begin")
    @SerializedName("local_date_begin")
    val localDateBegin: Int,
    @ColumnInfo(name = "local_date_end")
    @SerializedName("local_date_end")
    val localDateEnd: Int,
    @ColumnInfo(name = "is_encrypted")
    @SerializedName("is_encrypted")
    var isEncrypted: Int,

    @ColumnInfo(name = "is_logging_file")
    @SerializedName("is_logging_file")
    var isLoggingFile: Int,

    @ColumnInfo(name = "is_compressed")
    @SerializedName("is_compressed")
    var isCompressed: Int

) : LoggingFileInfo, Parcelable, Serializable {

    /**
     * Starts at 0 so that Room assigns a key on insert. Only the parcel path sets it to anything
     * else.
     */
    @ColumnInfo(name = "uid")
    @SerializedName("uid")
    @PrimaryKey(autoGenerate = true)
    override var uid: Long = 0

    @Ignore
    private var data: ByteArray? = null

    /**
     * Any positive value counts as encrypted, while the other flag checks need exactly 1. So
     * isEncrypted = 2 reads as encrypted, but isProcessed = 2 reads as not processed.
     */
    fun encrypted(): Boolean {
        return isEncrypted > 0
    }

    fun processed(): Boolean {
        return isProcessed == 1
    }

    override fun checkIsLoggingFile(): Boolean = isLoggingFile == 1

    fun compressed(): Boolean = isCompressed == 1

    /**
     * Leaves out content, so the byte array never shows up in the text.
     */
    override fun toString(): String {
        return ("FitFile{"
                + "uid=" + this.uid
                + ", deviceId=" + this.deviceId
                + ", startTimestamp=" + this.startTimestamp
                + ", endTimestamp=" + this.endTimestamp
                + ", isProcessed=" + this.isProcessed
                + ", localDateBegin=" + this.localDateBegin
                + ", localDateEnd=" + this.localDateEnd
                + ", isEncrypted=" + this.isEncrypted
                + ", isLoggingFile=" + this.isLoggingFile
                + ", isCompressed=" + this.isCompressed
                + "}")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: uid, content, deviceId, both timestamps, then six ints. The
     * Parcel constructors must read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeByteArray(content)
        parcel.writeLong(deviceId)
        parcel.writeLong(startTimestamp)
        parcel.writeLong(endTimestamp)
        parcel.writeInt(isProcessed)
        parcel.writeInt(localDateBegin)
        parcel.writeInt(localDateEnd)
        parcel.writeInt(isEncrypted)
        parcel.writeInt(isLoggingFile)
        parcel.writeInt(isCompressed)
    }

    companion object CREATOR : Parcelable.Creator<FitFile> {
        const val serialVersionUID = 2315430910077780501L

        /**
         * Converts epoch seconds to a yyyyMMdd date key in the system time zone, or -1 for negative input.
         */
        fun toDateKey(epochSecond: Long): Int {
            // Only negative seconds give -1; epoch 0 still converts to a real date.
            if (epochSecond < 0) {
                return -1
            } else {
                val zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneId.systemDefault())
                // Packs year Y, month M and day D as Y*10000 + M*100 + D, so month 3, day 5 adds
                // 305. The date depends on the device's default zone.
                return zonedDateTime.year * 10000 + zonedDateTime.monthValue * 100 + zonedDateTime.dayOfMonth
            }
        }

        override fun createFromParcel(parcel: Parcel) = FitFile(parcel)
        override fun newArray(size: Int): Array<FitFile?> = arrayOfNulls(size)
    }

    /**
     * Uses the begin and end seconds both for the raw span and for the two date keys, with
     * encryption set to 0.
     */
    constructor(content: ByteArray, deviceId: Long, timestamp: Timestamp) :
            this(content, deviceId, timestamp.beginTimestampSeconds, timestamp.endTimestampSeconds,
                CREATOR.toDateKey(timestamp.beginTimestampSeconds), CREATOR.toDateKey(timestamp.endTimestampSeconds), 0)

    constructor(content: ByteArray, deviceId: Long, startTimestamp: Long, endTimestamp: Long, syncRecordId: Long) :
            this(content, deviceId, startTimestamp, endTimestamp, CREATOR.toDateKey(startTimestamp), CREATOR.toDateKey(endTimestamp), 0)

    /**
     * The processed, logging-file and compressed flags all start at 0 here.
     */
    constructor(content: ByteArray?, deviceId: Long, startTimestamp: Long, endTimestamp: Long,
                localDateBegin: Int, localDateEnd: Int, isEncrypted: Int):
            this(content, deviceId, startTimestamp, endTimestamp, 0, localDateBegin, localDateEnd, isEncrypted, 0, 0)

    // uid is the first value written by writeToParcel
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel)

    /**
     * The public Parcel constructor has already read uid, so reading resumes at content.
     * createByteArray gives null when a null array was written.
     */
    private constructor(uid: Long, parcel: Parcel) : this(
        parcel.createByteArray(), // content
        parcel.readLong(), // deviceId
        parcel.readLong(), // startTimestamp
        parcel.readLong(), // endTimestamp
        parcel.readInt(), // isProcessed
        parcel.readInt(), // localDateBegin
        parcel.readInt(), // localDateEnd
        parcel.readInt(), // isEncrypted
        parcel.readInt(), // isLoggingFile
        parcel.readInt()  // isCompressed
    ) {
        // Set after delegation because the primary constructor has no uid parameter and would
        // otherwise leave it at 0.
        this.uid = uid
    }
}
