package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Error reasons for logging requests; writeToParcel and CREATOR both go through ParcelDateTimeHelper enum
 * helpers and must stay symmetric.
 */
@HealthApi(FlavorProfile.CORE)
enum class LoggingError : Parcelable{
    /**
     * getLoggingError never returns NOT_LICENSED, INVALID_IDENTIFIER or INVALID_INTERVAL.
     */
    NOT_LICENSED,
    /**
     * Error thrown when logging a certain type is unavailable
     */
    TYPE_UNAVAILABLE,
    /**
     * Error thrown when inputs are not correct
     */
    BAD_PARAMETERS,
    /**
     * Error thrown when device is disconnected
     */
    DEVICE_DISCONNECTED,
    /**
     * Error thrown when an identifier is invalid
     */
    INVALID_IDENTIFIER,
    /**
     * Error thrown when the 'interval' parameter is invalid
     */
    INVALID_INTERVAL,
    /**
     * Error thrown when logging not ready, resetting
     */
    LOGGING_NOT_READY_RESETTING,
    /**
     * Error thrown when SDK is busy readying logging
     */
    BUSY_SETUP,
    /**
     * Error thrown when SDK is busy syncing
     */
    BUSY_SYNCING,
    /**
     * An unknown error has occurred
     */
    UNKNOWN,
    UNKNOWN_WITH_EXCEPTION,
    UNKNOWN_NULL_RESPONSE,
    SERVICE_DISCONNECTED,
    /**
     * Error thrown when the logging type is not licensed
     */
    LOGGING_TYPE_NOT_LICENSE,
    TIMEOUT;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelDateTimeHelper.writeEnum(parcel, this)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggingError> {
        override fun createFromParcel(parcel: Parcel): LoggingError {
            return ParcelDateTimeHelper.readEnum(parcel, LoggingError::class.java)
        }

        override fun newArray(size: Int): Array<LoggingError?> {
            return arrayOfNulls(size)
        }

        // Maps a legacy state to its error; non-error states give null
        fun getLoggingError(legacyLoggingStatus: LegacyLoggingStatus): LoggingError? {
            // This when has no else branch and covers every State, so adding a State constant
            // fails to compile until it is mapped here.
            return when (legacyLoggingStatus.state) {
                LegacyLoggingStatus.State.LOGGING_ON, LegacyLoggingStatus.State.LOGGING_OFF -> null
                // ERROR_DEVICE_UNKNOWN also gives null, so a null result does not mean logging is
                // on or off.
                LegacyLoggingStatus.State.ERROR_DEVICE_UNKNOWN -> null
                LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE ->  TYPE_UNAVAILABLE
                LegacyLoggingStatus.State.ERROR_DEVICE_DISCONNECTED -> DEVICE_DISCONNECTED
                LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS -> BAD_PARAMETERS
                LegacyLoggingStatus.State.ERROR_LOGGING_NOT_READY_RESETTING -> LOGGING_NOT_READY_RESETTING
                LegacyLoggingStatus.State.BUSY_SETUP -> BUSY_SETUP
                LegacyLoggingStatus.State.BUSY_SYNCING -> BUSY_SYNCING
                LegacyLoggingStatus.State.ERROR_UNKNOWN -> UNKNOWN
                LegacyLoggingStatus.State.ERROR_UNKNOWN_WITH_EXCEPTION -> UNKNOWN_WITH_EXCEPTION
                LegacyLoggingStatus.State.ERROR_TIMEOUT -> TIMEOUT
                LegacyLoggingStatus.State.ERROR_SERVICE_DISCONNECTED -> SERVICE_DISCONNECTED
                LegacyLoggingStatus.State.ERROR_LOGGING_TYPE_NOT_LICENSE -> LOGGING_TYPE_NOT_LICENSE
                LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE -> UNKNOWN_NULL_RESPONSE
                // A missing state gives null as well.
                null -> null
            }
        }
    }
}
