package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The {@link RealTimeHeartRate} class represents an heartrate notification.
 *
 * <p>This class contains the current heart rate, current resting heart rate, daily low heart rate
 * and daily high heart rate. It also has the {@link RealTimeHeartRateSource} of this heart
 * rate data and a timestamp.
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeHeartRate implements Parcelable {
    private final RealTimeHeartRateSource mHeartRateSource;
    private final int mCurrentHeartRate;
    private final int mCurrentRestingHeartRate;
    private final int mDailyLowHeartRate;
    private final int mDailyHighHeartRate;
    private final long mLastUpdated;

    /**
     * Construct a {@link RealTimeHeartRate} from raw data collected from the heart rate
     * notification. You should not need to use this directly.
     *
     * @param data The raw heart rate data from the notification.
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeHeartRate(byte[] data) {
        // Needs five bytes: the source index, then current, resting, daily low and daily high
        // rates, one byte each. Extra bytes are ignored.
        if (data.length < 5) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // The source byte is read signed and used as an ordinal of RealTimeHeartRateSource. Raw
        // values above 127 turn negative and, like any index past the enum's length, map to
        // NO_SOURCE. Reordering that enum changes how raw values map.
        int sourceValue = buffer.get(0);
        if (sourceValue >= 0 && RealTimeHeartRateSource.values().length > sourceValue) {
            mHeartRateSource = RealTimeHeartRateSource.values()[sourceValue];
        } else {
            mHeartRateSource = RealTimeHeartRateSource.NO_SOURCE;
        }

        // A raw value of 255 marks an invalid reading and is reported as -1
        int tempCurrentHeartRate = buffer.get(1) & 0xFF;
        // Masking with 0xFF reads each byte unsigned, 0 to 255, so 200 bpm stays 200 instead of
        // -56.
        int tempCurrentRestingHeartRate = buffer.get(2) & 0xFF;
        int tempDailyLowHeartRate = buffer.get(3) & 0xFF;
        int tempDailyHighHeartRate = buffer.get(4) & 0xFF;

        // E.g. raw bytes {1, 72, 55, 50, 0xFF} give current 72, resting 55, daily low 50 and daily
        // high -1.
        mCurrentHeartRate = tempCurrentHeartRate == 0xFF ? -1 : tempCurrentHeartRate;
        mCurrentRestingHeartRate = tempCurrentRestingHeartRate == 0xFF ? -1 : tempCurrentRestingHeartRate;
        mDailyLowHeartRate = tempDailyLowHeartRate == 0xFF ? -1 : tempDailyLowHeartRate;
        mDailyHighHeartRate = tempDailyHighHeartRate == 0xFF ? -1 : tempDailyHighHeartRate;

        // Receive time on this device, in epoch milliseconds.
        mLastUpdated = System.currentTimeMillis();
    }

    /**
     * Order matches writeToParcel: source, four ints, then the timestamp long.
     */
    private RealTimeHeartRate(Parcel source) {
        mHeartRateSource = source.readParcelable(RealTimeHeartRateSource.class.getClassLoader());
        mCurrentHeartRate = source.readInt();
        mCurrentRestingHeartRate = source.readInt();
        mDailyLowHeartRate = source.readInt();
        mDailyHighHeartRate = source.readInt();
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
     * Gets the current heart rate in this RealTimeHeartRate.
     *
     * @return the current heart rate in this RealTimeHeartRate.
     */
    public int getCurrentHeartRate() {
        return mCurrentHeartRate;
    }

    /**
     * Gets the current resting heart rate in this RealTimeHeartRate.
     *
     * @return the current resting heart rate in this RealTimeHeartRate.
     */
    public int getCurrentRestingHeartRate() {
        return mCurrentRestingHeartRate;
    }

    /**
     * Gets the daily high heart rate in this RealTimeHeartRate.
     *
     * @return the daily high heart rate in this RealTimeHeartRate.
     */
    public int getDailyHighHeartRate() {
        return mDailyHighHeartRate;
    }

    /**
     * Gets the daily low heart rate in this RealTimeHeartRate.
     *
     * @return the daily low heart rate in this RealTimeHeartRate.
     */
    public int getDailyLowHeartRate() {
        return mDailyLowHeartRate;
    }

    /**
     * Gets the source of the heart rate for this RealTimeHeartRate.
     *
     * @return the source of the heart rate for this RealTimeHeartRate.
     */
    public RealTimeHeartRateSource getHeartRateSource() {
        return mHeartRateSource;
    }

    /**
     * Gets the time this RealTimeHeartRate was last updated.
     *
     * @return the time this RealTimeHeartRate was last updated.
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name with the value, which is why the reading
        // constructor passes the enum's class loader.
        dest.writeParcelable(mHeartRateSource, flags);
        dest.writeInt(mCurrentHeartRate);
        dest.writeInt(mCurrentRestingHeartRate);
        dest.writeInt(mDailyLowHeartRate);
        dest.writeInt(mDailyHighHeartRate);
        dest.writeLong(mLastUpdated);
    }

    /**
     * A {@link android.os.Parcelable.Creator} Used to create Parcels of an {@link RealTimeHeartRate}
     *
     */
    public static final Creator<RealTimeHeartRate> CREATOR =
        new Creator<RealTimeHeartRate>() {
            /**
             * Create a new instance from a parcel
             *
             * @param source The parcel containing the data to read
             * @return The instantiated {@link RealTimeHeartRate} object
             */
            @Override
            public RealTimeHeartRate createFromParcel(Parcel source) {
                return new RealTimeHeartRate(source);
            }

            /**
             * Create an array of a new instances from a list of parcels
             *
             * @param size The size of the desired array
             * @return The instantiated {@link RealTimeHeartRate} objects
             */
            @Override
            public RealTimeHeartRate[] newArray(int size) {
                return new RealTimeHeartRate[size];
            }
        };

}
