package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Respiration rate taken from the first byte of a packet. Values 0xfc to 0xff are status markers,
 * not rates, so check isValid before using the rate.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeRespiration implements Parcelable {

    /**
     * Invalid Respiration Rate
     */
    public static final int INVALID_GENERIC = 0xff;

    /**
     * Too Much Motion
     */
    public static final int INVALID_LARGE_MOTION = 0xfe;

    /**
     * The device is not being worn.
     */
    public static final int INVALID_OFF_WRIST = 0xfd;

    /**
     * Value is not yet available
     */
    public static final int INVALID_UNAVAILABLE = 0xfc;


    private final int mRespirationRate;
    private final long mLastUpdated;


    /**
     * @param data Raw Byte data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeRespiration(byte[] data) {
        // An empty array makes get(0) throw IndexOutOfBoundsException. Bytes after the first are
        // ignored.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Unsigned byte, so the invalid markers 0xfc..0xff keep their values
        mRespirationRate = buffer.get(0) & 0xff;
        mLastUpdated = System.currentTimeMillis();
    }

    private RealTimeRespiration(Parcel in) {
        // There is no range check here, so a marker written by writeToParcel comes back unchanged.
        mRespirationRate = in.readInt();
        mLastUpdated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Describes the last time the Real Time data was updated
     *
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * returns the respiration value in breaths / minute.
     *
     * @return the current respiration Rate as int value
     */
    public int getRespirationRate() {
        return mRespirationRate;
    }

    /**
     * @return If the data is valid, or an error state
     */
    public boolean isValid() {
        // Valid rates are 0 to 251, and all four INVALID_ constants sit at or above
        // INVALID_UNAVAILABLE.
        return mRespirationRate < INVALID_UNAVAILABLE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRespirationRate);
        dest.writeLong(mLastUpdated);
    }

    public static final Parcelable.Creator<RealTimeRespiration> CREATOR = new Parcelable.Creator<RealTimeRespiration>() {

        @Override
        public RealTimeRespiration createFromParcel(Parcel in) {
            return new RealTimeRespiration(in);
        }

        @Override
        public RealTimeRespiration[] newArray(int size) {
            return new RealTimeRespiration[size];
        }
    };
}
