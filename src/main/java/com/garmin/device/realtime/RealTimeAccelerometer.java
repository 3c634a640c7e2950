package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.Size;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * The {@link RealTimeAccelerometer} class represents an accelerometer notification.
 * <p/>
 * This class contains a collection of {@link AccelerometerSample}s. To see details about each
 * sample see {@link AccelerometerSample}.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeAccelerometer implements Parcelable {
    /**
     * Samples are stored as passed in, and getAccelerometerSamples returns this same list.
     */
    private final List<AccelerometerSample> mAccelerometerSamples;
    /**
     * Parcelled with the samples but exposed only through the private getGRate.
     */
    private final byte mGRate;
    private final byte mActualSamplingRate;

    /** @exclude */
    public RealTimeAccelerometer(List<AccelerometerSample> accelerometerSamples, byte gRate, byte samplingRate) {
        mAccelerometerSamples = accelerometerSamples;
        mGRate = gRate;
        mActualSamplingRate = samplingRate;
    }

    private RealTimeAccelerometer(Parcel source) {
        // Order must match writeToParcel: typed sample list, then the gRate byte, then the
        // sampling rate byte.
        mAccelerometerSamples = source.createTypedArrayList(AccelerometerSample.CREATOR);
        mGRate = source.readByte();
        mActualSamplingRate = source.readByte();
    }

    private int getGRate() {
        return mGRate;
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
     * Gets the AccelerometerSamples in this RealTimeAccelerometer.
     *
     * @return The AccelerometerSamples in this RealTimeAccelerometer.
     */
    @Size(3L)
    public List<AccelerometerSample> getAccelerometerSamples() {
        return mAccelerometerSamples;
    }

    /**
     * Gets the actual sampling rate contained in the RealTimeAccelerometer data.
     *
     * @return The actual sampling rate.
     */
    public int getActualSamplingRate() {
        // The byte widens with sign: 100 stays 100, while a raw 0xC8 would read as -56.
        return mActualSamplingRate;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the samples, not the rates.
        return "RealTimeAccelerometer{" +
            "AccelerometerSamples=" + mAccelerometerSamples +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each sample is written with AccelerometerSample.writeToParcel; a null list is written as
        // a null marker and read back as null.
        dest.writeTypedList(mAccelerometerSamples);
        dest.writeByte(mGRate);
        dest.writeByte(mActualSamplingRate);
    }

    /**
     * A {@link Parcelable.Creator} Used to create Parcels of a {@link RealTimeAccelerometer}
     *
     */
    public static final Parcelable.Creator<RealTimeAccelerometer> CREATOR =
        new Parcelable.Creator<RealTimeAccelerometer>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link RealTimeAccelerometer} object
             */
            @Override
            public RealTimeAccelerometer createFromParcel(Parcel source) {
                return new RealTimeAccelerometer(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeAccelerometer} objects
             */
            @Override
            public RealTimeAccelerometer[] newArray(int size) {
                return new RealTimeAccelerometer[size];
            }
        };

}
