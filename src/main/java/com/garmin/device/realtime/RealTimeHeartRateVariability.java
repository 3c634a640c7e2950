package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Allows access to heart rate variability data
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeHeartRateVariability implements Parcelable {

    private final int mHeartRateVariability;

    private final long mLastUpdated;

    /**
     * @param data Raw Byte data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeHeartRateVariability(byte[] data) {
        // Bytes 0-1 hold a signed little-endian short, so 2C 01 gives 300 and values of 0x8000 and
        // above come out negative. Fewer than two bytes makes get(0) throw
        // IndexOutOfBoundsException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The byte order must be set before this view is made, because the view keeps the order in
        // force when it is created.
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        mHeartRateVariability = shortBuffer.get(0);
        // This is the phone's clock at decoding time, not a device timestamp.
        mLastUpdated = System.currentTimeMillis();
    }

    private RealTimeHeartRateVariability(Parcel in) {
        // Fields are read in the order writeToParcel writes them, and the original update time is
        // kept rather than reset.
        mHeartRateVariability = in.readInt();
        mLastUpdated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the current HRV Rate as int value
     */
    public int getHeartRateVariability() {
        return mHeartRateVariability;
    }

    /**
     * Describes the last time the Real Time data was updated
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mHeartRateVariability);
        dest.writeLong(mLastUpdated);
    }

    public static final Parcelable.Creator<RealTimeHeartRateVariability> CREATOR = new Parcelable.Creator<RealTimeHeartRateVariability>() {

        @Override
        public RealTimeHeartRateVariability createFromParcel(Parcel in) {
            return new RealTimeHeartRateVariability(in);
        }

        @Override
        public RealTimeHeartRateVariability[] newArray(int size) {
            return new RealTimeHeartRateVariability[size];
        }
    };
}
