package com.garmin.health.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * Time range stored in Unix epoch seconds, with conversions to and from Garmin epoch.
 */
@HealthApi(FlavorProfile.SYNCING)
public class Timestamp implements Parcelable {

    /**
     * Time offset, in seconds, between (UTC) January 1st 1970 00:00 and Garmin epoch
     */
    private static final long GARMIN_EPOCH_OFFSET_SECONDS = 631065600L;

    /**
     * Parcelable implementation
     */
    public static final Creator<Timestamp> CREATOR = new Creator<Timestamp>() {
        @Override
        public Timestamp createFromParcel(Parcel in) {
            return new Timestamp(in);
        }

        @Override
        public Timestamp[] newArray(int size) {
            return new Timestamp[size];
        }
    };
    /**
     * Computed once from a sample instance. Every instance writes exactly two longs, so one
     * measured size fits all.
     */
    final static long parcelSize;
    static {
        Parcel p = Parcel.obtain();
        Timestamp sizingSample = createSizingSample();
        sizingSample.writeToParcel(p, 0);
        parcelSize = p.dataSize();
        p.recycle();
    }

    /**
     * Both bounds are stored in Unix epoch seconds, and the Garmin-epoch getters convert on each
     * call.
     */
    @SerializedName("begin_timestamp")
    private long beginTimestampSeconds;

    @SerializedName("end_timestamp")
    private long endTimestampSeconds;

    public Timestamp() {
    }

    /**
     * Creates a timestamp from begin and end given in Garmin epoch seconds. The end is rounded up to a
     * whole minute, and so is the begin if the end is not after it.
     *
     * @param beginTimestampGarminSeconds Begin timestamp
     * @param endTimestampGarminSeconds   End timestamp
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Timestamp(
            long beginTimestampGarminSeconds,
            long endTimestampGarminSeconds
    ) {

        // If end is not after begin, round begin up to a whole minute.
        if (endTimestampGarminSeconds <= beginTimestampGarminSeconds && (beginTimestampGarminSeconds % 60) != 0) {
            // This test uses the unrounded end, so it must run before end is rounded. Example:
            // begin 70 and end 65 give begin 120 and end 120. If end were rounded first it would
            // become 120, which is after begin, and begin would stay 70.
            beginTimestampGarminSeconds += 60 - (beginTimestampGarminSeconds % 60);
        }
        // Round end up to a whole minute.
        if ((endTimestampGarminSeconds % 60) != 0) {
            // For example, 61 becomes 120, while a value already on a whole minute is unchanged.
            endTimestampGarminSeconds += 60 - (endTimestampGarminSeconds % 60);
        }

        // Begin 0 in Garmin epoch becomes 631065600 in Unix epoch.
        beginTimestampSeconds = convertGarminEpochToUnixEpoch(beginTimestampGarminSeconds, SECONDS, SECONDS);
        endTimestampSeconds = convertGarminEpochToUnixEpoch(endTimestampGarminSeconds, SECONDS, SECONDS);
    }

    public Timestamp(Parcel in) {
        beginTimestampSeconds = in.readLong();
        endTimestampSeconds = in.readLong();
    }

    @NonNull
    private static Timestamp createSizingSample() {
        // Garmin seconds 1 and 1 round to 60 and 60. Only the written size matters here.
        return new Timestamp(1, 1);
    }

    public static long convertGarminEpochToUnixEpoch(
            long timestamp,
            TimeUnit inputUnit,
            TimeUnit outputUnit
    ) {
        // The input is truncated to whole seconds before the offset is added, so sub-second parts
        // of finer input units are lost.
        return outputUnit.convert(inputUnit.toSeconds(timestamp) + GARMIN_EPOCH_OFFSET_SECONDS, SECONDS);
    }

    public static long convertUnixEpochToGarminEpoch(
            long timestamp,
            TimeUnit inputUnit,
            TimeUnit outputUnit
    ) {
        return outputUnit.convert(inputUnit.toSeconds(timestamp) - GARMIN_EPOCH_OFFSET_SECONDS, SECONDS);
    }

    /**
     * Unlike the constructor, this rounds neither value and enforces no order between them. Both
     * arguments are Garmin epoch seconds.
     */
    public static Timestamp getTimestampForGarmin(
            long startSeconds,
            long end
    ) {
        Timestamp ret = new Timestamp();
        ret.beginTimestampSeconds = convertGarminEpochToUnixEpoch(startSeconds, SECONDS, SECONDS);
        ret.endTimestampSeconds = convertGarminEpochToUnixEpoch(end, SECONDS, SECONDS);
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Timestamp timestamp = (Timestamp) o;

        if (beginTimestampSeconds != timestamp.beginTimestampSeconds) return false;
        return endTimestampSeconds == timestamp.endTimestampSeconds;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public long estimateSize() {
        return parcelSize;
    }

    /**
     * Returns beginning timestamp in Garmin epoch
     */
    public long getBeginTimestampGarmin() {
        return convertUnixEpochToGarminEpoch(beginTimestampSeconds, SECONDS, SECONDS);
    }

    /**
     * Returns beginning timestamp in Unix epoch
     */
    public long getBeginTimestampSeconds() {
        return beginTimestampSeconds;
    }

    /**
     * Duration in seconds encapsulated in this object
     */
    public long getDuration() {
        // Negative if end lies before begin, which the setters and getTimestampForGarmin allow.
        return endTimestampSeconds - beginTimestampSeconds;
    }

    /**
     * Returns end timestamp in Garmin epoch
     */
    public long getEndTimestampGarmin() {
        return convertUnixEpochToGarminEpoch(endTimestampSeconds, SECONDS, SECONDS);
    }

    /**
     * Returns end timestamp in Unix epoch
     */
    public long getEndTimestampSeconds() {
        return endTimestampSeconds;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves the same way Long.hashCode does, and stays
        // consistent with equals.
        int result = (int) (beginTimestampSeconds ^ (beginTimestampSeconds >>> 32));
        result = 31 * result + (int) (endTimestampSeconds ^ (endTimestampSeconds >>> 32));
        return result;
    }

    /**
     * Check if the provided timestamp in UNIX epoch is between begin and end.
     *
     * @param timestampUnixSeconds Timestamp to check, in UNIX epoch
     * @return True if this timestamp includes timestampUnixSeconds
     */
    public boolean includesTimestamp(long timestampUnixSeconds) {
        // Half-open range: begin is included and end is not, so a range with equal bounds contains
        // nothing.
        return timestampUnixSeconds >= beginTimestampSeconds && timestampUnixSeconds < endTimestampSeconds;
    }

    /**
     * Check if the provided timestamp in Garmin epoch is between begin and end.
     *
     * @param timestampGarminSeconds Timestamp to check, in Garmin epoch
     * @return True if this timestamp includes timestampGarminSeconds
     */
    public boolean includesTimestampGarmin(long timestampGarminSeconds) {
        return includesTimestamp(convertGarminEpochToUnixEpoch(timestampGarminSeconds, SECONDS, SECONDS));
    }

    /**
     * Sets the begin timestamp in Unix epoch seconds.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setBeginTimestamp(long beginTimestampUnixSeconds) {
        // Stored as given, with no rounding and no check against the end.
        this.beginTimestampSeconds = beginTimestampUnixSeconds;
    }

    /**
     * Sets the end timestamp in Unix epoch seconds.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setEndTimestamp(long endTimestampUnixSeconds) {
        this.endTimestampSeconds = endTimestampUnixSeconds;
    }


    @NonNull
    @Override
    public String toString() {
        return "\nTimestamp {" +
                "mBeginTimestampUnixSeconds=" + beginTimestampSeconds +
                ", mEndTimestampUnixSeconds=" + endTimestampSeconds +
                "}\n";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(beginTimestampSeconds);
        parcel.writeLong(endTimestampSeconds);
    }
}
