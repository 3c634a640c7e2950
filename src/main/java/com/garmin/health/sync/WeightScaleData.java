/*
 * Holds one raw weight-scale reading, whose timestamp, weight and impedance may each be null, and
 * turns it into BiometricsData once combined with UserSettings. calculateForUser rejects readings
 * or settings with missing parts, builds a UserProfile, runs BodyCompositionCalculator against a
 * zeroed BodyInfo and wraps the outcome. In a parcel the superclass's data comes first, then for
 * each field a presence byte followed by the value only when present. A static block measures a
 * sample of that layout once so estimateSize can return a fixed figure.
 */
package com.garmin.health.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.garmin.health.BodyCompositionCalculator;
import com.garmin.health.BodyInfo;
import com.garmin.health.ExcludeFromLogs;
import com.garmin.health.SampleConstants;
import com.garmin.health.UserProfile;
import com.garmin.health.internal.AbstractSyncData;
import com.garmin.health.settings.UserSettings;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

/**
 * Used to record raw data entries sent from the weight scale
 */
@HealthApi(FlavorProfile.SYNCING)
public class WeightScaleData extends AbstractSyncData implements Parcelable {

    /**
     * Parcelable implementation
     */
    public static final Creator<WeightScaleData> CREATOR = new Creator<WeightScaleData>() {
        @Override
        public WeightScaleData createFromParcel(Parcel in) {
            return new WeightScaleData(in);
        }

        @Override
        public WeightScaleData[] newArray(int size) {
            return new WeightScaleData[size];
        }
    };

    /**
     * Computed once when the class loads and shared by every instance.
     */
    static final long parcelSize;
    static {
        // Writes a sample reading into a scratch parcel, measures its byte count, adds baseSize
        // (zero) and recycles the parcel back to the pool after reading the size.
        Parcel p = Parcel.obtain();
        writeSampleData(p);
        parcelSize = p.dataSize() + baseSize();
        p.recycle();
    }

    /**
     * Boxed types let a value that is missing from the scale or from JSON stay null rather than
     * become zero.
     */
    @SerializedName("timestamp")
    private final Long timestamp;
    @SerializedName("weight")
    private final Float weight;
    @SerializedName("impedance")
    private final Integer impedance;

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public WeightScaleData(Long timestamp, Float weight, Integer impedance) {
        this.timestamp = timestamp;
        this.weight = weight;
        this.impedance = impedance;
    }

    public WeightScaleData(Parcel in) {
        // Must run first because writeToParcel writes the superclass's data ahead of these fields.
        super(in);
        // A zero presence byte means null was written and no value follows; any other byte means
        // the value comes next.
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        if (in.readByte() == 0) {
            weight = null;
        } else {
            weight = in.readFloat();
        }
        if (in.readByte() == 0) {
            impedance = null;
        } else {
            impedance = in.readInt();
        }
    }

    private static long baseSize() {
        return 0L;
    }

    private static void writeSampleData(Parcel p) {
        AbstractSyncData.writeSizePlaceholder(p);
        p.writeByte(SampleConstants.sharedByte);
        // The sample values do not matter, only their types; every field is written as present, so
        // the sample has the largest layout an instance can produce.
        p.writeLong(1);
        p.writeByte(SampleConstants.sharedByte);
        p.writeFloat(-1.0f);
        p.writeByte(SampleConstants.sharedByte);
        p.writeInt(1);
    }

    /**
     * Calculate biometrics from weight scale data and user settings.
     *
     * @param userSettings The user settings to use while calculating.
     * @return The biometrics from this weight scale data.
     * @throws IllegalArgumentException if the weight scale data or the user settings are missing some data.
     * @throws IllegalStateException    if the biometric calculation failed.
     */
    public BiometricsData calculateForUser(@NonNull UserSettings userSettings) throws IllegalArgumentException, IllegalStateException {
        // Checked before unboxing, since assigning a null Integer, Float or Long to a primitive
        // would throw a NullPointerException.
        if (getImpedance() == null ||
                getTimestamp() == null ||
                getWeight() == null) {
            throw new IllegalArgumentException(String.format("Some part of raw weight data was null: %s", this));
        }
        int impedance = getImpedance();
        float rawWeight = getWeight();
        long timestamp = getTimestamp();

        // Age and height are not checked again here; they are used exactly as the settings hold
        // them.
        if (userSettings == null || userSettings.gender() == null) {
            throw new IllegalArgumentException(String.format("Some part of user settings data was null: %s", userSettings));
        }

        int age = userSettings.age();
        float height = userSettings.height();
        // Any gender other than exactly "FEMALE" maps to 1, so "MALE" gives 1, "FEMALE" gives 0
        // and "female" gives 1.
        int sex = !userSettings.gender().equals("FEMALE") ? 1 : 0;
        UserProfile avio = new UserProfile(sex, age, height, rawWeight, impedance);
        BodyInfo bodyInfo = new BodyInfo(0, 0, 0, 0, 0);
        BodyCompositionCalculator calculator = new BodyCompositionCalculator();
        boolean status = calculator.estimateBodyCompositionAlt(avio, bodyInfo);

        // A false status raises IllegalStateException, so callers get either a full result or an
        // exception, never null.
        if (status) {
            return new BiometricsData(timestamp, bodyInfo, rawWeight, userSettings);
        } else {
            throw new IllegalStateException("Calculating biometric data failed, check user settings inputs...");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public long estimateSize() {
        // Returns the same class-wide figure whether or not fields are null.
        return parcelSize;
    }

    /**
     * impedance from raw weight data.
     */
    public Integer getImpedance() {
        return impedance;
    }

    /**
     * timestamp from raw weight data.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * get the weight from raw weight data.
     */
    public Float getWeight() {
        return weight;
    }

    @NonNull
    @Override
    public String toString() {
        return "WeightScaleData{" +
                "mTimestamp=" + timestamp +
                ", mWeight=" + weight +
                ", mImpedance=" + impedance +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // For example, with weight null and the others present the output is byte 1, long, byte 0,
        // byte 1, int, which the Parcel constructor reads back in that order.
        if (timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }
        if (weight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(weight);
        }
        if (impedance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(impedance);
        }
    }
}
