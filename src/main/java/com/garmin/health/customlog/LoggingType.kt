/*
 * Lists the sensor data types the logger can record, each with a default sampling interval that
 * can be changed at runtime. isValidInterval checks a proposed interval for a given type against
 * that type's limits. toString turns the constant name into readable words. Parcel writing and
 * reading both go through the ParcelDateTimeHelper enum helpers. The companion splits all types
 * into intervalSources and their complement.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.MutableEnumField
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Enum class that specifies the available logging types.
 */
@HealthApi(FlavorProfile.CORE)
@Suppress("MagicNumber")
enum class LoggingType(defaultInterval: Int) : Parcelable {

    /** High density BBI (beat-to-beat intervals)  */
    BBI(1),

    /** Zero-Crossing */
    ZERO_CROSSING(30),

    /** Heart rate */
    HEART_RATE(30),

    /** Steps */
    STEPS(1),

    /** Stress*/
    STRESS(10),

    /** SpO2 */
    SPO2(30),

    /** Respiration */
    RESPIRATION(10),

    /** Accelerometer */
    ACCELEROMETER(1),

    /** Gyroscope */
    GYROSCOPE(1),

    /** Actigraphy */
    ACTIGRAPHY_1(30),

    /** Actigraphy */
    ACTIGRAPHY_2(30),

    /** Actigraphy */
    ACTIGRAPHY_3(30),

    /** Enhanced Beat-to-Beat Intervals **/
    ENHANCED_BBI(1),

    /** Wrist detection state changes **/
    WRIST_EVENTS(1),

    /** Skin Temperature */
    SKIN_TEMPERATURE(30);

    /**
     * A var on an enum constant is shared process-wide, so changing it changes the default for
     * every user of that constant.
     */
    @field:MutableEnumField
    var defaultInterval: Int = defaultInterval

    override fun describeContents(): Int {
        return 0
    }

    // Each logging type has its own interval limits; steps and BBI only accept 0 or 1
    open fun isValidInterval(source: LoggingType, interval: Int): Boolean {

        // Only the source argument decides the result, not the constant this is called on. Any
        // negative value fails; ZERO_CROSSING needs a multiple of 30; the nine intervalSources
        // types are capped at 3600 seconds; ACTIGRAPHY types need a value of 30 or less, or a
        // multiple of 30. For example, ZERO_CROSSING 45 and ACTIGRAPHY_1 45 fail, ACTIGRAPHY_1 20
        // passes, HEART_RATE 3601 fails, STEPS 2 fails. ACCELEROMETER, GYROSCOPE, ENHANCED_BBI and
        // WRIST_EVENTS only need a value of 0 or more.
        return if (
            !(
                    (source != ZERO_CROSSING || interval % 30 == 0)
                            && ((source != ZERO_CROSSING
                            && source != ACTIGRAPHY_1
                            && source != ACTIGRAPHY_2
                            && source != ACTIGRAPHY_3
                            ) || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (source != HEART_RATE || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (source != SPO2 || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (source != STRESS || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (source != RESPIRATION || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (source != SKIN_TEMPERATURE || interval <= TimeUnit.HOURS.toSeconds(1))
                            && (
                            (
                                    source != ACTIGRAPHY_1
                                            && source != ACTIGRAPHY_2
                                            && source != ACTIGRAPHY_3
                                    ) || interval <= 30.toLong() || interval % 30 == 0
                            ) && interval >= 0
                )
                    || interval != 0
                    && (source == STEPS || source == BBI)
                    && interval != 1
        ) {
            false
        } else true
    }

    /**
     * Underscores become spaces, and each character is lowercased unless it follows a space.
     * ZERO_CROSSING gives "Zero Crossing", SPO2 gives "Spo2" and ACTIGRAPHY_1 gives "Actigraphy
     * 1".
     */
    override fun toString(): String {
        val chars = name.replace('_', ' ').toCharArray()
        for (i in 1 until chars.size) {
            if (chars[i - 1] != ' ') {
                chars[i] = chars[i].lowercaseChar()
            }
        }
        return String(chars)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelDateTimeHelper.writeEnum(dest, this)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggingType?> {
        /**
         * These nine are the same types that isValidInterval caps at one hour.
         */
        val intervalSources = EnumSet.of(
            ZERO_CROSSING,
            HEART_RATE,
            STRESS,
            SPO2,
            RESPIRATION,
            ACTIGRAPHY_1,
            ACTIGRAPHY_2,
            ACTIGRAPHY_3,
            SKIN_TEMPERATURE
        )

        /**
         * Computed once from intervalSources, this holds the other six: BBI, STEPS, ACCELEROMETER,
         * GYROSCOPE, ENHANCED_BBI and WRIST_EVENTS. Adding a constant puts it here unless it is
         * also added above.
         */
        val noIntervalSources = EnumSet.complementOf(intervalSources)

        override fun createFromParcel(parcel: Parcel): LoggingType? {
            return ParcelDateTimeHelper.readEnum(parcel, LoggingType::class.java)
        }

        override fun newArray(size: Int): Array<LoggingType?> {
            return arrayOfNulls(size)
        }
    }
}
