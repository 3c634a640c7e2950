package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * There are currently 3 ways to sample accelerometer data. This enum represents
 * each of the possible rates. It's corresponding int value specifies how many times per
 * second the accelerometer will report a reading, with that sampling rate.
 */
@HealthApi(FlavorProfile.CORE)
public enum AccelerometerSamplingRate implements Parcelable {
    /**
     * Constants are not in rate order (50, 25, 100), so neither values() nor ordinal() gives
     * ascending rates.
     */
    FIFTY_HERTZ(50),
    TWENTY_FIVE_HERTZ(25),
    ONE_HUNDRED_HERTZ(100);

    private final int value;

    AccelerometerSamplingRate(final int i) {
        value = i;
    }

    /**
     * Gets the value for this sampling rate.
     *
     * @return the value for this sampling rate.
     */
    public int getValue() {
        return value;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel
     *
     * @param dest   The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written. May be 0 or
     *               Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
     *               <p/>
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelled by name, not by ordinal or rate, so reordering constants keeps parcels
        // readable while renaming one breaks them.
        dest.writeString(name());
    }

    /**
     * A {@link Parcelable.Creator} Used to create Parcels of an {@link AccelerometerSamplingRate}
     *
     */
    public static final Parcelable.Creator<AccelerometerSamplingRate> CREATOR =
        new Parcelable.Creator<AccelerometerSamplingRate>() {
            /**
             * Create a new instance from a parcel
             *
             * @param in The parcel containing the data to read
             * @return The instantiated {@link AccelerometerSamplingRate} object
             */
            @Override
            public AccelerometerSamplingRate createFromParcel(Parcel in) {
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for a null one.
                return AccelerometerSamplingRate.valueOf(in.readString());
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link AccelerometerSamplingRate} object
             */
            @Override
            public AccelerometerSamplingRate[] newArray(int size) {
                return new AccelerometerSamplingRate[size];
            }
        };
}
