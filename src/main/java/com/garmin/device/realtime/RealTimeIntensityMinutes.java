package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

/**
 * Describes the intensity sessions of a user during the day
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeIntensityMinutes implements Parcelable {

    private final int mTotalDailyMinutes;
    private final int mDailyModerateMinutes;
    private final int mDailyVigorousMinutes;
    private final int mTotalWeeklyMinutes;
    private final int mWeeklyGoal;

    private final long mLastUpdated;

    /**
     * @param data Raw Byte data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeIntensityMinutes(byte[] data) {
        // The packet needs 14 bytes, three shorts followed by two ints. Bytes past 14 are ignored.
        if (data.length < 14) {
            throw new IllegalArgumentException("Invalid data length");
        }

        // Bytes 0-5 hold three shorts and bytes 6-13 hold two ints. Splitting at offset 6 lets
        // each view start at index 0.
        byte[] sliceOne = new byte[6];
        byte[] sliceTwo = new byte[8];

        System.arraycopy(data, 0, sliceOne, 0, sliceOne.length);
        System.arraycopy(data, 6, sliceTwo, 0, sliceTwo.length);

        ByteBuffer byteBuffer = ByteBuffer.wrap(sliceOne);
        // The byte order must be set before asShortBuffer and asIntBuffer, because each view keeps
        // the order in force when it is made.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        ByteBuffer byteBuffer2 = ByteBuffer.wrap(sliceTwo);
        byteBuffer2.order(ByteOrder.LITTLE_ENDIAN);

        ShortBuffer sb = byteBuffer.asShortBuffer();
        IntBuffer intBuffer = byteBuffer2.asIntBuffer();
        // Shorts are signed, so raw values of 0x8000 and above become negative. Bytes 3C 00 give
        // 60 minutes.
        mTotalDailyMinutes = sb.get(0);
        mDailyModerateMinutes = sb.get(1);
        mDailyVigorousMinutes = sb.get(2);

        // The weekly total is at bytes 6-9 and the goal at bytes 10-13, both little-endian, so 96
        // 00 00 00 gives 150.
        mTotalWeeklyMinutes = intBuffer.get(0);
        mWeeklyGoal = intBuffer.get(1);

        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * The field order must match writeToParcel exactly, and the stored update time is kept.
     */
    private RealTimeIntensityMinutes(Parcel in) {
        mTotalDailyMinutes = in.readInt();
        mDailyModerateMinutes = in.readInt();
        mDailyVigorousMinutes = in.readInt();
        mTotalWeeklyMinutes = in.readInt();
        mWeeklyGoal = in.readInt();
        mLastUpdated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the moderate minutes for the day to date
     */
    public int getDailyModerateMinutes() {
        return mDailyModerateMinutes;
    }

    /**
     * @return the vigorous minutes for the day to date
     */
    public int getDailyVigorousMinutes() {
        return mDailyVigorousMinutes;
    }

    /**
     * Describes the last time the Real Time data was updated
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * @return the total day to date minutes
     */
    public int getTotalDailyMinutes() {
        return mTotalDailyMinutes;
    }

    /**
     * @return the total week to date minutes
     */
    public int getTotalWeeklyMinutes() {
        return mTotalWeeklyMinutes;
    }

    /**
     * @return the weekly goal for active minutes
     */
    public int getWeeklyGoal() {
        return mWeeklyGoal;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the daily vigorous and moderate counts appear here; the daily total and the weekly
        // values are left out.
        return String.format(Locale.US, "Vigorous: %d, Moderate: %d", mDailyVigorousMinutes, mDailyModerateMinutes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTotalDailyMinutes);
        dest.writeInt(mDailyModerateMinutes);
        dest.writeInt(mDailyVigorousMinutes);
        dest.writeInt(mTotalWeeklyMinutes);
        dest.writeInt(mWeeklyGoal);
        dest.writeLong(mLastUpdated);
    }

    public static final Parcelable.Creator<RealTimeIntensityMinutes> CREATOR = new Parcelable.Creator<RealTimeIntensityMinutes>() {

        @Override
        public RealTimeIntensityMinutes createFromParcel(Parcel in) {
            return new RealTimeIntensityMinutes(in);
        }

        @Override
        public RealTimeIntensityMinutes[] newArray(int size) {
            return new RealTimeIntensityMinutes[size];
        }
    };
}
