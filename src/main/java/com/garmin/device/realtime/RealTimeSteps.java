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
 * Describes the steps the user has taken
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeSteps implements Parcelable {
    private final int currentStepCount;
    private final int currentStepGoal;
    private final long lastUpdated;

    /**
     * @param data Raw Byte data
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeSteps(byte[] data) {
        // At least four bytes are required for the step count, and a goal needs eight.
        if (data.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The byte order must be set before this view is made, because the view keeps the order in
        // force when it is created.
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        // Little-endian signed int at bytes 0-3, so 10 27 00 00 gives 10000.
        currentStepCount = intBuffer.get(0);
        // Five to seven bytes still yield no goal, because a second whole int is needed.
        if (data.length >= 8) {
            currentStepGoal = intBuffer.get(1);
        } else {
            currentStepGoal = -1;
        }
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Same field order as writeToParcel, so a -1 goal survives the round trip.
     */
    private RealTimeSteps(Parcel in) {
        currentStepCount = in.readInt();
        currentStepGoal = in.readInt();
        lastUpdated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the current step count
     */
    public int getCurrentStepCount() {
        return currentStepCount;
    }

    /**
     * @return the current step goal, or -1 if the data did not contain one
     */
    public int getCurrentStepGoal() {
        return currentStepGoal;
    }

    /**
     * Describes the last time the Real Time data was updated
     *
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentStepCount);
        dest.writeInt(currentStepGoal);
        dest.writeLong(lastUpdated);
    }

    public static final Creator<RealTimeSteps> CREATOR = new Creator<RealTimeSteps>() {

        @Override
        public RealTimeSteps createFromParcel(Parcel in) {
            return new RealTimeSteps(in);
        }

        @Override
        public RealTimeSteps[] newArray(int size) {
            return new RealTimeSteps[size];
        }
    };
}
