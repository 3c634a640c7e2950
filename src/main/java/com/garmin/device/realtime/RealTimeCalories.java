package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * The {@link RealTimeCalories} class represents an calorie notification.
 *
 * <p>This class contains the current total calories and current active calories. You can calculate
 * the current resting calories by subtraction {@link #getCurrentActiveCalories()} from {@link
 * #getCurrentTotalCalories()}. It also has a timestamp.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeCalories implements Parcelable {
    private final int mCurrentTotalCalories;
    private final int mCurrentActiveCalories;
    private final long mLastUpdated;

    /**
     * Construct a {@link RealTimeCalories} from raw data collected from the calories
     * notification. You should not need to use this directly.
     *
     * @param data The raw calorie data from the notification.
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeCalories(byte[] data) {
        // Needs one little-endian 32-bit int for total calories; a second int, when present, is
        // active calories. Bytes past the eighth are ignored.
        if (data.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intArray = buffer.asIntBuffer();

        // E.g. bytes {0xD0, 0x07, 0, 0} give 2000 total; with only those 4 bytes, active is -1.
        mCurrentTotalCalories = intArray.get(0);
        // if the packet only holds total calories, use the sentinel value -1
        mCurrentActiveCalories = data.length >= 8 ? intArray.get(1) : -1;
        // Receive time on this device, in epoch milliseconds.
        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * Order matches writeToParcel; the -1 sentinel for active calories survives the round trip.
     */
    private RealTimeCalories(Parcel source) {
        mCurrentTotalCalories = source.readInt();
        mCurrentActiveCalories = source.readInt();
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
     * Gets the current active calories in this RealTimeCalories.
     *
     * @return the current active calories in this RealTimeCalories.
     */
    public int getCurrentActiveCalories() {
        // Returns -1 when the packet carried only total calories.
        return mCurrentActiveCalories;
    }

    /**
     * Gets the current resting calories in this RealTimeCalories.
     *
     * @return the current resting calories in this RealTimeCalories.
     */
    public int getCurrentRestingCalories() {
        // E.g. 2000 total and 500 active give 1500 resting. With active at the -1 sentinel, the
        // result is also -1.
        if (mCurrentActiveCalories == -1) {
            return -1;
        }
        return mCurrentTotalCalories - mCurrentActiveCalories;
    }

    /**
     * Gets the current total calories in this RealTimeCalories.
     *
     * @return the current total calories in this RealTimeCalories.
     */
    public int getCurrentTotalCalories() {
        return mCurrentTotalCalories;
    }

    /**
     * Gets the time this RealTimeCalories was last updated.
     *
     * @return the last updated time, in unix epoch time (milliseconds).
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCurrentTotalCalories);
        dest.writeInt(mCurrentActiveCalories);
        dest.writeLong(mLastUpdated);
    }

    /**
     * A {@link android.os.Parcelable.Creator} Used to create Parcels of an {@link RealTimeCalories}
     *
     */
    public static final Creator<RealTimeCalories> CREATOR =
        new Creator<RealTimeCalories>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link RealTimeCalories} object
             */
            @Override
            public RealTimeCalories createFromParcel(Parcel source) {
                return new RealTimeCalories(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeCalories} objects
             */
            @Override
            public RealTimeCalories[] newArray(int size) {
                return new RealTimeCalories[size];
            }
        };

}
