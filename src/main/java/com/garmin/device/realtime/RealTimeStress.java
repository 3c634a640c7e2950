package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Described the stress data
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeStress implements Parcelable {

    private final int mStressScore;
    private final int mStressIndex;
    private final long mLastUpdated;

    /**
     * @param data Raw Byte data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeStress(byte[] data) {
        // Needs at least three bytes. Shorter data makes getShort or get throw
        // IndexOutOfBoundsException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Signed little-endian short at bytes 0-1, so 2A 00 gives 42.
        mStressScore = byteBuffer.getShort(0);
        // Signed byte at offset 2, so 0x80 to 0xFF become -128 to -1. This value is exposed only
        // through isValid and the parcel.
        mStressIndex = byteBuffer.get(2);
        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * Same field order as writeToParcel.
     */
    private RealTimeStress(Parcel in) {
        mStressScore = in.readInt();
        mStressIndex = in.readInt();
        mLastUpdated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Describes the last time the Real Time data was updated
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * Returns the stress score
     *
     * @return the stress score
     */
    public int getStressScore() {
        return mStressScore;
    }

    /**
     * @return If the data is valid, or an error state
     */
    public boolean isValid() {
        return mStressIndex >= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStressScore);
        dest.writeInt(mStressIndex);
        dest.writeLong(mLastUpdated);
    }

    public static final Parcelable.Creator<RealTimeStress> CREATOR = new Parcelable.Creator<RealTimeStress>() {

        @Override
        public RealTimeStress createFromParcel(Parcel in) {
            return new RealTimeStress(in);
        }

        @Override
        public RealTimeStress[] newArray(int size) {
            return new RealTimeStress[size];
        }
    };
}
