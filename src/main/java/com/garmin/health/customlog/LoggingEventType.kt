package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Enum class that specifies the available logging event types.
 */
@HealthApi(FlavorProfile.CORE)
enum class LoggingEventType : Parcelable {
    /**
     * Ordinals are stored in cursor rows and decoded by index in LoggingEventData.readFromCursor,
     * so new constants go at the end and existing ones keep their order.
     */
    SENSOR_HUB_RESET,

    STATIONARY,

    /** Logged when a log data file is closed at midnight.  */
    FILE_CLOSED_MIDNIGHT,

    /** Logged when a log data file is closed due to the file being full.  */
    FILE_CLOSED_FILE_FULL,

    /** Logged when a log data file is closed due to the flash volume being full.  */
    FILE_CLOSED_VOLUME_FULL,

    /** Logged when a log data file is closed due to the device powering down or going below a minimum battery level.  */
    FILE_CLOSED_POWER_DOWN,

    /** Logged when a log data file is closed due to the device being connected to a USB.  */
    FILE_CLOSED_USB_MOUNT,

    /** Logged when a log data file is closed if the device receives a request to transfer the data file.  */
    FILE_CLOSED_TRANSFER_REQUEST,

    /** Logged when a log data file is stopped.  */
    FILE_CLOSED_STOPPED,

    /** Logged when a log data file is opened due to the current log data file being full.  */
    FILE_OPENED_FILE_FULL,

    /** Logged when a log data file is opened due to receiving a request to transfer the data file.  */
    FILE_OPENED_TRANSFER_REQUEST,

    /** Logged when a log data file is opened at midnight.  */
    FILE_OPENED_MIDNIGHT,

    /** Logged when a log data file is opened due to coming up from a power state.  */
    FILE_OPENED_POWER_UP,

    /** Logged when a log data file is opened.  */
    FILE_OPENED_STARTED,

    /** Logged when a log data file is opened due to the device being disconnected from a USB.  */
    FILE_OPENED_USB_UNMOUNTED,

    /** Logged when a log data file is opened due to the flash volume being full.  */
    FILE_OPENED_VOLUME_FULL,

    /**
     * Logged when a log data file is closed due to the log data compression instance changing.
     */
    FILE_CLOSED_COMPRESSION_CHANGE,

    /**
     * Logged when a log data file is opened due to the log data compression instance changing.
     */
    FILE_OPENED_COMPRESSION_CHANGE,

    /** Logged by the firmware if the device is not able to allocate sufficient buffers for log data compression  */
    COMPRESSION_ALLOCATION_FAILED,

    /** Logged when a log data file is closed due to the log data file configuration instance changing.  */
    FILE_CLOSED_CONFIGURATION_CHANGE,

    /** Logged when a log data file is opened due to the log data file configuration instance changing.  */
    FILE_OPENED_CONFIGURATION_CHANGE,

    /** Logged when a log data file is closed due to an error  */
    FILE_CLOSED_ERROR,

    /**
     * ON_WRIST, OFF_WRIST and UNKNOWN_WRIST sit at ordinals 22, 23 and 24, the same numbers
     * WristStatus uses as event numbers. Inserting a constant above them breaks that match.
     */
    ON_WRIST,
    OFF_WRIST,
    /**
     * Also the default type of an empty LoggingEventData.
     */
    UNKNOWN_WRIST;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses the same helper as LoggingEventData, so both write this enum the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelDateTimeHelper.writeEnum(dest, this)
    }

    companion object CREATOR : Parcelable.Creator<LoggingEventType> {

        override fun createFromParcel(parcel: Parcel): LoggingEventType {
            return ParcelDateTimeHelper.readEnum(parcel, LoggingEventType::class.java)
        }

        override fun newArray(size: Int): Array<LoggingEventType?> {
            return arrayOfNulls(size)
        }
    }
}
