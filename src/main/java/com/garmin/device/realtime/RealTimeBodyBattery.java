package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The {@link RealTimeBodyBattery} class represents an bodyBattery notification.
 *
 * <p>This class contains the bodyBattery level and a timestamp.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeBodyBattery implements Parcelable {
    /** This represents an invalid body battery level. */
    public static final int INVALID = 127;

    private final int mBodyBatteryLevel;
    private final long mLastUpdated;

    /**
     * Construct a {@link RealTimeBodyBattery} from raw data collected from the bodyBattery
     * notification. You should not need to use this directly.
     *
     * @param data The raw bodyBattery data from the notification.
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeBodyBattery(byte[] data) {
        // There is no length check; an empty array throws IndexOutOfBoundsException at get(0).
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Only the first byte is read, as a signed value from -128 to 127; byte order has no
        // effect on a single byte.
        mBodyBatteryLevel = buffer.get(0);
        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * Order matches writeToParcel: level int, then timestamp long.
     */
    private RealTimeBodyBattery(Parcel source) {
        mBodyBatteryLevel = source.readInt();
        mLastUpdated = source.readLong();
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
     * Gets the current body battery level in this RealTimeBodyBattery.
     *
     * @return the level of body battery charge.
     */
    public int getBodyBatteryLevel() {
        return mBodyBatteryLevel;
    }

    /**
     * Gets the time this RealTimeBodyBattery was last updated.
     *
     * @return the last updated time, in unix epoch time (milliseconds).
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * Returns whether or not the current set of data is valid.
     * @return true when valid; false otherwise
     */
    public boolean isValid() {
        // Only levels below INVALID count. For raw data every value but 127 passes, negatives
        // included, since a byte cannot exceed 127.
        return mBodyBatteryLevel < INVALID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBodyBatteryLevel);
        dest.writeLong(mLastUpdated);
    }

    /**
     * A {@link Creator} Used to create Parcels of an {@link RealTimeBodyBattery}
     *
     */
    public static final Creator<RealTimeBodyBattery> CREATOR =
        new Creator<RealTimeBodyBattery>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link RealTimeBodyBattery} object
             */
            @Override
            public RealTimeBodyBattery createFromParcel(Parcel source) {
                return new RealTimeBodyBattery(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeBodyBattery} objects
             */
            @Override
            public RealTimeBodyBattery[] newArray(int size) {
                return new RealTimeBodyBattery[size];
            }
        };

}
