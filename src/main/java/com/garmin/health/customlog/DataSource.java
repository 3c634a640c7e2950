package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.FieldMarker;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

/**
 * Defines the different data sources that can be logged
 */
@HealthApi(FlavorProfile.CORE)
@Deprecated
public enum DataSource implements Parcelable {
    /**
     * Heart Rate Variability - 1 sec default logging interval
     */
    HEART_RATE_VARIABILITY(1),

    /**
     * ZeroCrossing - 30 sec default logging interval
     */
    ZERO_CROSSING(30),

    /**
     * Heart Rate - 30 sec default logging interval
     */
    HEART_RATE(30),

    /**
     * steps - 1 sec default logging interval
     */
    STEPS(1),

    /**
     * stress level - 10 sec default logging interval
     */
    STRESS(10),

    /**
     * PulseOx - 30 sec default logging interval
     */
    PULSE_OX(30),

    /**
     * Respiration - 10 sec default logging interval
     */
    RESPIRATION(10),

    /**
     * Raw Accelerometer
     */
    RAW_ACCELEROMETER(1),

    /**
     * Raw Gyroscope
     */
    RAW_GYROSCOPE(1),

    /**
     * Actigraphy Count and intensity - 30 sec default logging interval
     */
    ACTIGRAPHY_1(30),

    /**
     * Actigraphy Longterm Count - 30 sec default logging interval
     */
    ACTIGRAPHY_2(30),

    /**
     * Actigraphy Longterm Intensity - 30 sec default logging interval
     */
    ACTIGRAPHY_3(30),

    /**
     * Enhanced BBI - RR Interval logging at 1 second
     */
    ENHANCED_BBI(1),

    /**
     * Skin Temperature - 30 sec default logging interval
     */
    SKIN_TEMPERATURE(30),

    /**
     * Wrist Status events
     */
    WRIST_EVENTS(1);

    /**
     * EnumSet of data sources that only record data at specific intervals
     */
    public static final EnumSet<DataSource> INTERVAL_SOURCES = EnumSet.of(ZERO_CROSSING, HEART_RATE, STRESS, PULSE_OX, RESPIRATION, ACTIGRAPHY_1, ACTIGRAPHY_2, ACTIGRAPHY_3, SKIN_TEMPERATURE);

    /**
     * Enumset of data sources that record data at the configured sampling rate
     */
    public static final EnumSet<DataSource> NO_INTERVAL_SOURCES = EnumSet.complementOf(INTERVAL_SOURCES);

    /**
     * Default logging interval in seconds, as passed to the constructor. defaultInterval() reports
     * a value of 1 as null.
     */
    @FieldMarker private final int defaultIntervalValue;

    /**
     * Is the interval valid for this data source?
     *
     * @param source The data source
     * @param interval interval
     * @return true if the interval is valid
     */
    public static boolean isValidInterval(DataSource source, int interval) {
        // zero crossing interval must be a multiple of 30 seconds
        if (source == DataSource.ZERO_CROSSING && interval % 30 != 0) {
            // ZERO_CROSSING accepts 60 and rejects 45. A negative multiple such as -30 passes this
            // check but is rejected further down.
            return false;
        }

        // zero crossing has a max limit (3600 seconds)
        if (source == DataSource.ZERO_CROSSING && interval > TimeUnit.HOURS.toSeconds(1)) {
            // TimeUnit.HOURS.toSeconds(1) is 3600, so 3600 is accepted and 3630 is rejected.
            return false;
        }

        // Heart Rate has a max limit (3600 seconds)
        if (source == DataSource.HEART_RATE && interval > TimeUnit.HOURS.toSeconds(1)) {
            return false;
        }

        // PulseOx has a max limit (3600 seconds)
        if (source == DataSource.PULSE_OX && interval > TimeUnit.HOURS.toSeconds(1)) {
            return false;
        }

        // Stress has a max limit (3600 seconds)
        if (source == DataSource.STRESS && interval > TimeUnit.HOURS.toSeconds(1)) {
            return false;
        }

        // Respiration has a max limit (3600 seconds)
        if (source == DataSource.RESPIRATION && interval > TimeUnit.HOURS.toSeconds(1)) {
            return false;
        }

        // Skin Temperature has a max limit (3600 seconds)
        if (source == DataSource.SKIN_TEMPERATURE && interval > TimeUnit.HOURS.toSeconds(1)) {
            return false;
        }

        // Interval must not be negative
        if (interval < 0) {
            // This sits after the per-source caps, but every check that can return true comes
            // after it, so negative values are always rejected.
            return false;
        }

        // Zero is a valid value for all data sources
        if (interval == 0) {
            // This runs before the 1-second rule, so STEPS, HRV and ENHANCED_BBI also accept 0.
            return true;
        }

        // Steps, HRV and Enhanced BBI need to be logged at 1 second interval
        if ((source == DataSource.STEPS || source == DataSource.HEART_RATE_VARIABILITY || source == DataSource.ENHANCED_BBI) && interval != 1) {
            // For these three sources only 0 or 1 get past this point.
            return false;
        }
        // Sources with no rule above, such as the raw sensors, actigraphy and wrist events, accept
        // any positive value with no upper limit.
        return true;
    }


    /**
     * Creator for serialization
     */
    public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
        @Override
        public DataSource createFromParcel(Parcel source) {
            // Reads back the constant name written by writeToParcel. valueOf throws on a name this
            // enum does not declare.
            return DataSource.valueOf(source.readString());
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
        }
    };

    /**
     * Default individual log format constructor
     * @param interval default value for this data source
     */
    DataSource(int interval) {
        defaultIntervalValue = interval;
    }

    /**
     * Gets the defaults interval, in seconds, to log this data source
     * @return the number of seconds to log the data, or null if the default is 1
     */
    @Nullable
    public Integer defaultInterval() {
        // STRESS gives 10 and PULSE_OX gives 30. STEPS, the raw sensors and every other source
        // with a default of 1 give null.
        return defaultIntervalValue == 1 ? null : defaultIntervalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only letters that follow a space keep their case, and the first character is never
        // changed. PULSE_OX becomes "Pulse Ox", ENHANCED_BBI becomes "Enhanced Bbi" and
        // ACTIGRAPHY_1 becomes "Actigraphy 1".
        char[] charArray = name().replace('_', ' ').toCharArray();
        for (int i = 1; i < charArray.length; i++) {
            if (charArray[i - 1] != ' ') {
                charArray[i] = Character.toLowerCase(charArray[i]);
            }
        }
        return new String(charArray);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the name, not the ordinal. Reordering constants is harmless, but
        // renaming one breaks reading on the other side.
        dest.writeString(name());
    }
}
