package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Specifies each type of notification that can be received using RealTime BLE.
 */
@HealthApi(FlavorProfile.CORE)
public enum RealTimeDataType implements Parcelable {
    /**
     * multiLinkId values mix decimal and hex and follow no order (SPO2 is 19, or 0x13;
     * ACCELEROMETER is 0x10, or 16), so ordinal and id are unrelated.
     */
    STEPS(7),
    HEART_RATE_VARIABILITY(0x0C),
    CALORIES(0x08),
    ASCENT(0x09),
    INTENSITY_MINUTES(0x0A),
    HEART_RATE(0x06),
    STRESS(0x0D),
    ACCELEROMETER(0x10),
    SPO2(19),
    RESPIRATION(21),
    BODY_BATTERY(20);

    /** @exclude */
    public final int multiLinkId;

    RealTimeDataType(int value) {
        this.multiLinkId = value;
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
        // Parcelled by name, so renaming a constant breaks existing parcels while reordering does
        // not.
        dest.writeString(name());
    }

    /**
     * A {@link Parcelable.Creator} Used to create Parcels of an {@link RealTimeDataType}
     *
     */
    public static final Parcelable.Creator<RealTimeDataType> CREATOR =
        new Parcelable.Creator<RealTimeDataType>() {
            /**
             * Create a new instance from a parcel
             *
             * @param in The parcel containing the data to read
             * @return The instantiated {@link RealTimeDataType} object
             */
            @Override
            public RealTimeDataType createFromParcel(Parcel in) {
                // valueOf throws IllegalArgumentException for an unknown name.
                return RealTimeDataType.valueOf(in.readString());
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeDataType} object
             */
            @Override
            public RealTimeDataType[] newArray(int size) {
                return new RealTimeDataType[size];
            }
        };
}
