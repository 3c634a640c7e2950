package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * The {@link RealTimeAscent} class represents an ascent notification.
 *
 * <p>This class contains the floors, floors desceded, meters ascened, meters descended and ascent
 * goals. It also has a timestamp.
 */
public final class RealTimeAscent implements Parcelable {
    /**
     * Each floor counts as 3 meters; the meter values are derived, never read from the data.
     */
    private static final int FLOORS_TO_METERS_CONVERSION = 3;

    private final int mCurrentFloorsClimbed;
    private final int mCurrentFloorsDescended;
    private final int mFloorsClimbedGoal;
    private final int mCurrentMetersClimbed;
    private final int mCurrentMetersDescended;
    private final int mMetersClimbedGoal;
    private final long mLastUpdated;

    /**
     * Construct a {@link RealTimeAscent} from raw data collected from the ascent
     * notification. You should not need to use this directly.
     *
     * @param data The raw ascent data from the notification.
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeAscent(byte[] data) {
        // Needs three little-endian 16-bit values: floors climbed, floors descended and the floors
        // goal. Bytes past the sixth are ignored.
        if (data.length < 6) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shorts = buffer.asShortBuffer();

        // Shorts are signed, so a raw value above 32767 comes back negative; e.g. bytes {0x0C,
        // 0x00} give 12 floors.
        mCurrentFloorsClimbed = shorts.get(0);
        mCurrentFloorsDescended = shorts.get(1);
        mFloorsClimbedGoal = shorts.get(2);

        // E.g. 12 floors climbed give 36 meters, and a goal of 10 floors gives 30 meters.
        mCurrentMetersClimbed = mCurrentFloorsClimbed * FLOORS_TO_METERS_CONVERSION;
        mCurrentMetersDescended = mCurrentFloorsDescended * FLOORS_TO_METERS_CONVERSION;
        mMetersClimbedGoal = mFloorsClimbedGoal * FLOORS_TO_METERS_CONVERSION;
        // Receive time on this device, in epoch milliseconds.
        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * Order must match writeToParcel: six ints, then the timestamp long. The meter values are
     * restored as stored, not recomputed from floors.
     */
    private RealTimeAscent(Parcel source) {
        mCurrentFloorsClimbed = source.readInt();
        mCurrentFloorsDescended = source.readInt();
        mFloorsClimbedGoal = source.readInt();
        mCurrentMetersClimbed = source.readInt();
        mCurrentMetersDescended = source.readInt();
        mMetersClimbedGoal = source.readInt();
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
     * Gets the floors climbed in this RealTimeAscent.
     *
     * @return the floors climbed in this RealTimeAscent.
     */
    public int getCurrentFloorsClimbed() {
        return mCurrentFloorsClimbed;
    }

    /**
     * Gets the floors descended in this RealTimeAscent.
     *
     * @return the floors descended in this RealTimeAscent.
     */
    public int getCurrentFloorsDescended() {
        return mCurrentFloorsDescended;
    }

    /**
     * Gets the meters climbed in this RealTimeAscent.
     *
     * @return the meters climbed in this RealTimeAscent.
     */
    public int getCurrentMetersClimbed() {
        return mCurrentMetersClimbed;
    }

    /**
     * Gets the meters descended in this RealTimeAscent.
     *
     * @return the meters descended in this RealTimeAscent.
     */
    public int getCurrentMetersDescended() {
        return mCurrentMetersDescended;
    }

    /**
     * Gets the floors climbed goal set in this RealTimeAscent.
     *
     * @return the floors climbed goal set in this RealTimeAscent.
     */
    public int getFloorsClimbedGoal() {
        return mFloorsClimbedGoal;
    }

    /**
     * Gets the time this RealTimeAscent was last updated.
     *
     * @return the last updated time, in unix epoch time (milliseconds).
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * Gets the meters climbed goal set in this RealTimeAscent.
     *
     * @return the meters climbed goal set in this RealTimeAscent.
     */
    public int getMetersClimbedGoal() {
        return mMetersClimbedGoal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCurrentFloorsClimbed);
        dest.writeInt(mCurrentFloorsDescended);
        dest.writeInt(mFloorsClimbedGoal);
        dest.writeInt(mCurrentMetersClimbed);
        dest.writeInt(mCurrentMetersDescended);
        dest.writeInt(mMetersClimbedGoal);
        dest.writeLong(mLastUpdated);
    }

    /**
     * A {@link android.os.Parcelable.Creator} Used to create Parcels of an {@link RealTimeAscent}
     *
     */
    public static final Creator<RealTimeAscent> CREATOR =
        new Creator<RealTimeAscent>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link RealTimeAscent} object
             */
            @Override
            public RealTimeAscent createFromParcel(Parcel source) {
                return new RealTimeAscent(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeAscent} objects
             */
            @Override
            public RealTimeAscent[] newArray(int size) {
                return new RealTimeAscent[size];
            }
        };

}
