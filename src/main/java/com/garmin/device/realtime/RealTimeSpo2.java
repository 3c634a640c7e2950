package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.sync.Timestamp;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * SpO2 percentage with its device timestamp. Byte 0 is the reading and bytes 1-4 are a
 * little-endian Garmin-epoch time.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeSpo2 implements Parcelable {

    private final int mSpo2Reading;

    private final long mReadingTimestamp;

    /**
     * @param data Raw spo2 data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeSpo2(byte[] data) {
        // Throws if every byte is 0xFF, and also for an empty array.
        checkValid(data);

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byte spo2Value = byteBuffer.get(0);
        // Needs at least five bytes. Shorter data containing a non-0xFF byte makes getInt(1) throw
        // IndexOutOfBoundsException.
        int timestamp = byteBuffer.getInt(1);
        mReadingTimestamp = Timestamp.convertGarminEpochToUnixEpoch(timestamp, TimeUnit.SECONDS, TimeUnit.SECONDS);


        // An Spo2 outside 0..100 (such as 0xFF, read as -1) indicates an invalid reading
        if (spo2Value > 100 || spo2Value < 0) { // If value is invalid, set indicator
            spo2Value = -1; // To get value, check for isValid == true
        }

        // The reading is always 0 to 100 or -1. Byte 0x62 gives 98, while 0x65 (101) gives -1.
        mSpo2Reading = spo2Value;
    }

    private RealTimeSpo2(Parcel in) {
        mSpo2Reading = in.readInt();
        mReadingTimestamp = in.readLong();
    }

    /**
     * Returns at the first byte that is not 0xFF. Finishing the loop means every byte was 0xFF.
     */
    private void checkValid(byte[] data) {
        // If entire packet is invalid, throw exception
        for (byte datum : data) {
            if (datum != (byte) 0xFF) {
                return;
            }
        }

        throw new IllegalStateException("All data was invalid, reconnect packet.");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the timestamp of the reading, converted to the Unix epoch (NOT Garmin time)
     *
     * @return the timestamp of the last reading
     */
    public long getReadingTimestamp() {
        return mReadingTimestamp;
    }

    /**
     * Returns the spo2 value in percentage
     *
     * @return the current spo2 Rate as int value
     */
    public int getSpo2Reading() {
        return mSpo2Reading;
    }

    /**
     * @return If the data is valid, or an error state
     */
    public boolean isValid() {
        return mSpo2Reading >= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSpo2Reading);
        dest.writeLong(mReadingTimestamp);
    }

    public static final Parcelable.Creator<RealTimeSpo2> CREATOR = new Parcelable.Creator<RealTimeSpo2>() {

        @Override
        public RealTimeSpo2 createFromParcel(Parcel in) {
            return new RealTimeSpo2(in);
        }

        @Override
        public RealTimeSpo2[] newArray(int size) {
            return new RealTimeSpo2[size];
        }
    };
}
