package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.ExcludeFromLogs;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * The {@link AccelerometerSample} class represents a single sample within an accelerometer
 * notification.
 *
 * <p>This class contains the <code>x</code>, <code>y</code>, <code>z</code>, and <code>timestamp</code> values
 * of the current accelerometer sample.
 */
@HealthApi(FlavorProfile.CORE)
public final class AccelerometerSample implements Parcelable {
    /**
     * The parcel stores this as epoch seconds, nanoseconds and offset seconds.
     */
    private final OffsetDateTime mTimestamp;
    final int mX;
    final int mY;
    final int mZ;

    /** @exclude */
    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AccelerometerSample(int x, int y, int z, OffsetDateTime timestamp) {
        mX = x;
        mY = y;
        mZ = z;
        mTimestamp = timestamp;
    }

    /**
     * Reads must follow the write order in writeToParcel: seconds, nanos, offset, then x, y, z.
     */
    private AccelerometerSample(Parcel source) {
        long seconds = source.readLong();
        int nanos = source.readInt();
        ZoneOffset zoneOffset = ZoneOffset.ofTotalSeconds(source.readInt());
        // Rebuilds the same instant and offset; e.g. 1000 s, 5 ns and offset 3600 give
        // 1970-01-01T01:16:40.000000005+01:00.
        mTimestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(seconds, nanos), zoneOffset);
        mX = source.readInt();
        mY = source.readInt();
        mZ = source.readInt();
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
     * Gets the timestamp of this AccelerometerSample.
     *
     * @return the timestamp of this AccelerometerSample.
     */
    public OffsetDateTime getTimestamp() {
        return mTimestamp;
    }

    /**
     * Gets the x value of this AccelerometerSample.
     *
     * @return the x value of this AccelerometerSample.
     */
    public int getX() {
        return mX;
    }

    /**
     * Gets the y value of this AccelerometerSample.
     *
     * @return the y value of this AccelerometerSample.
     */
    public int getY() {
        return mY;
    }

    /**
     * Gets the z value of this AccelerometerSample.
     *
     * @return the z value of this AccelerometerSample.
     */
    public int getZ() {
        return mZ;
    }

    @NonNull
    @Override
    public String toString() {
        return "AccelerometerSample{" +
            "mTimestamp=" + mTimestamp +
            ", mX=" + mX +
            ", mY=" + mY +
            ", mZ=" + mZ +
            '}';
    }

    /**
     * Writes in the order the Parcel constructor reads; requires a non-null timestamp.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Epoch seconds plus nanos keep full precision; the offset is stored separately so the
        // local time survives the round trip.
        dest.writeLong(mTimestamp.toEpochSecond());
        dest.writeInt(mTimestamp.getNano());
        dest.writeInt(mTimestamp.getOffset().getTotalSeconds());
        dest.writeInt(mX);
        dest.writeInt(mY);
        dest.writeInt(mZ);
    }

    /**
     * A {@link Parcelable.Creator} Used to create Parcels of an {@link AccelerometerSample}
     *
     */
    public static final Parcelable.Creator<AccelerometerSample> CREATOR =
        new Parcelable.Creator<AccelerometerSample>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link AccelerometerSample} object
             */
            @Override
            public AccelerometerSample createFromParcel(Parcel source) {
                return new AccelerometerSample(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link AccelerometerSample} objects
             */
            @Override
            public AccelerometerSample[] newArray(int size) {
                return new AccelerometerSample[size];
            }
        };

}
