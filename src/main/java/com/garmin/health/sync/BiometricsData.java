/*
 * Holds one body-composition result built from a weight-scale reading, together with the weight
 * and the user settings that went into it, and carries it across processes as a Parcelable. The
 * library-only constructor copies five values out of a BodyInfo once; after that every field is
 * final and the getters only return them. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order, with the nested UserSettings last, written and read through its
 * own Parcelable code.
 */
package com.garmin.health.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.BodyInfo;
import com.garmin.health.ExcludeFromLogs;
import com.garmin.health.settings.UserSettings;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

/**
 * Container for biometric data
 */
@HealthApi(FlavorProfile.SYNCING)
public class BiometricsData implements Parcelable {

    /**
     * Parcelable implementation
     */
    public static final Creator<BiometricsData> CREATOR = new Creator<BiometricsData>() {
        @Override
        public BiometricsData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order there decides how a parcel is
            // decoded.
            return new BiometricsData(in);
        }

        @Override
        public BiometricsData[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new BiometricsData[size];
        }
    };

    /**
     * Copied unchanged from the caller; calculateForUser passes the raw reading's timestamp.
     */
    private final long mTimestamp;
    private final double mBodyFatPercentage;
    private final double mBodyMassIndex;
    private final double mBoneMassPercentage;
    private final double mMuscleMassPercentage;
    private final double mBodyWaterPercentage;
    private final float mWeightKg;
    /**
     * Kept as given, so it can be null when the library constructor received null; writeParcelable
     * and readParcelable carry a null through the parcel as null.
     */
    private final UserSettings mUserSettings;

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public BiometricsData(long timestamp, BodyInfo bodyInfo, float weight, UserSettings userSettings) {
        // Each BodyInfo value is read once here into a primitive double, so later changes to that
        // BodyInfo object do not reach this instance.
        mTimestamp = timestamp;
        mBodyFatPercentage = bodyInfo.fatRatio;
        mBodyMassIndex = bodyInfo.bmi;
        mBoneMassPercentage = bodyInfo.visceralFat;
        mMuscleMassPercentage = bodyInfo.muscleMass;
        mBodyWaterPercentage = bodyInfo.waterRatio;
        // Stored as passed; calculateForUser supplies the raw scale weight used for the
        // calculation.
        mWeightKg = weight;
        mUserSettings = userSettings;
    }

    /**
     * Reads a long, five doubles, a float and then the nested object, exactly matching
     * writeToParcel; changing either side alone misaligns every later field.
     */
    public BiometricsData(Parcel in) {
        mTimestamp = in.readLong();
        mBodyFatPercentage = in.readDouble();
        mBodyMassIndex = in.readDouble();
        mBoneMassPercentage = in.readDouble();
        mMuscleMassPercentage = in.readDouble();
        mBodyWaterPercentage = in.readDouble();
        mWeightKg = in.readFloat();
        // The UserSettings class loader is needed so the nested object's CREATOR can be found
        // while unparcelling.
        mUserSettings = in.readParcelable(UserSettings.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * body fat percentage
     */
    public double getBodyFatPercentage() {
        return mBodyFatPercentage;
    }

    /**
     * body mass index - bmi.
     */
    public double getBodyMassIndex() {
        return mBodyMassIndex;
    }

    /**
     * body water percentage
     */
    public double getBodyWaterPercentage() {
        return mBodyWaterPercentage;
    }

    /**
     * bone mass percentage
     */
    public double getBoneMassPercentage() {
        return mBoneMassPercentage;
    }

    /**
     * muscle mass percentage
     */
    public double getMuscleMassPercentage() {
        return mMuscleMassPercentage;
    }

    /**
     * Returns the timestamp of the weight scale data this was calculated from.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * user profile data used to calculate biometric data.
     */
    public UserSettings getUserSettings() {
        return mUserSettings;
    }

    /**
     * get weight in kg used to calculate biometric data.
     */
    public float getWeightKg() {
        return mWeightKg;
    }

    @NonNull
    @Override
    public String toString() {
        return "BiometricsData{" +
                "mTimestamp=" + mTimestamp +
                ", mBodyFatPercentage=" + mBodyFatPercentage +
                ", mBodyMassIndex=" + mBodyMassIndex +
                ", mBoneMassPercentage=" + mBoneMassPercentage +
                ", mMuscleMassPercentage=" + mMuscleMassPercentage +
                ", mBodyWaterPercentage=" + mBodyWaterPercentage +
                ", mWeightKg=" + mWeightKg +
                ", mUserSettings=" + mUserSettings +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeDouble(mBodyFatPercentage);
        dest.writeDouble(mBodyMassIndex);
        dest.writeDouble(mBoneMassPercentage);
        dest.writeDouble(mMuscleMassPercentage);
        dest.writeDouble(mBodyWaterPercentage);
        dest.writeFloat(mWeightKg);
        // The flags are passed on so the nested UserSettings is written under the same conditions
        // as this object.
        dest.writeParcelable(mUserSettings, flags);
    }
}
