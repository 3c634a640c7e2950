package com.garmin.health.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.FloatRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Container class to encapsulate user settings objects.
 */
@HealthApi(FlavorProfile.SYNCING)
public final class UserSettings implements Parcelable {

    /**
     * Upper bound for user-defined goals whose type has no tighter maximum in build().
     */
    private static final int defaultGoalMax = 99999;

    /**
     * Builder for constructing UserSettings and validating user settings objects.
     */
    public static class Builder {

        /**
         * Only handedness has a non-null default. It is never validated, so build() accepts
         * whatever setHandedness last stored, including null.
         */
        private String mHandedness = "RIGHT_HANDED";
        private String mGender;
        /**
         * -1 marks weight, height, age and both sleep bounds as unset, and build() rejects each
         * while it still holds -1. Step lengths default to 0 and device language to null, and
         * build() checks neither.
         */
        private float mWeight = -1;
        private float mHeight = -1;
        private int mAge = -1;
        private ArrayList<Goal> mGoals;
        private String mDeviceLanguage;
        private float mWalkingStepLength;
        private float mRunningStepLength;
        private int mSleepStart = -1;
        private int mSleepEnd = -1;

        /**
         * Build a new UserSettings object with validation.
         *
         * @return A new UserSettings object with validated user settings
         */
        public UserSettings build() {
            if (mGender == null) {
                throw new IllegalStateException("Gender is undefined");
            }
            // These range checks exclude zero and negatives, so the -1 defaults fail here.
            if (mWeight <= 0 || mWeight > 6553.4F) {
                throw new IllegalStateException("Weight is invalid");
            }
            if (mHeight <= 0 || mHeight > 2.54F) {
                throw new IllegalStateException("Height is invalid");
            }
            if (mAge <= 0 || mAge > 254) {
                throw new IllegalStateException("Age is invalid");
            }

            if (null != mGoals) {
                // Duplicates are judged by Goal's equals and hashCode. A list with a repeated goal
                // is rejected even if every entry is otherwise valid.
                Set<Goal> uniqueGoals = new HashSet<>(mGoals);
                if (mGoals.size() != uniqueGoals.size()) {
                    throw new IllegalStateException("There should be no duplicates in the goal list");
                }
                for (Goal goal : uniqueGoals) {
                    // Preset goals skip the range check entirely.
                    if (!goal.goalOption().equals("USER_DEFINED")) {
                        continue;
                    }
                    long min = 0;
                    long max = defaultGoalMax;
                    // Ranges are inclusive: intensity minutes need [150, 99999], floors climbed
                    // [0, 999], and every other type [0, 99999]. For example, a user-defined
                    // floors goal of 1000 throws.
                    if (goal.goalType().equals("INTENSITY_MINUTES")) {
                        min = 150;
                    }
                    if (goal.goalType().equals("FLOORS_CLIMBED")) {
                        max = 999;
                    }
                    if (goal.value() < min || goal.value() > max) {
                        throw new IllegalStateException(goal.goalType() + " goal can't be less than " + min + " or greater than " + max);
                    }
                }
            } else {
                // With no goals set, an empty list is stored, so the built object never holds a
                // null list.
                mGoals = new ArrayList<>();
            }
            if (mSleepEnd < 0 || mSleepStart < 0) {
                throw new IllegalStateException("Sleep beginning and end must both be defined.");
            }
            // DAYS.toSeconds(1) is 86400, so each bound must be in [0, 86399]. No order between
            // them is checked, so a window may cross midnight, e.g. start 79200 and end 25200.
            if (mSleepStart >= TimeUnit.DAYS.toSeconds(1) ||
                    mSleepEnd >= TimeUnit.DAYS.toSeconds(1)
            ) {
                throw new IllegalStateException(String.format("Sleep window values are invalid: [start:%d, end:%d]", mSleepStart, mSleepEnd));
            }
            return new UserSettings(this);
        }

        /**
         * Set the user age. Valid values are [1, 254].
         */
        public void setAge(@IntRange(from = 1L, to = 254L) int age) {
            mAge = age;
        }

        /**
         * Set the user's device language.
         */
        public void setDeviceLanguage(String language) {
            mDeviceLanguage = language;
        }

        /**
         * Set the user gender.
         */
        public void setGender(@NonNull String gender) {
            mGender = gender;
        }

        /**
         * Set a list of user-defined or preset goals
         *
         * @param goals List of goals. No duplicate entries is allowed.
         */
        public void setGoals(@NonNull List<Goal> goals) {
            // The copy keeps later changes to the caller's list from reaching the builder. A null
            // list throws NullPointerException here.
            mGoals = new ArrayList<>(goals);
        }

        /**
         * Sets the handedness of the user
         *
         * @param handedness The handedness value
         */
        public void setHandedness(String handedness) {
            mHandedness = handedness;
        }

        /**
         * Set the user height. Valid values are (0, 2.54] meters.
         */
        public void setHeight(@FloatRange(from = 0.0, to = 2.54, fromInclusive = false) float height) {
            mHeight = height;
        }

        /**
         * Set the user-defined step length when running.
         */
        public void setRunningStepLength(float runningStepLength) {
            mRunningStepLength = runningStepLength;
        }

        /**
         * Sets the ending time at which sleep is scheduled by user.
         *
         * <p>Value is in seconds after midnight.</p>
         */
        public void setSleepEnd(int secondsAfterMidnight) {
            mSleepEnd = secondsAfterMidnight;
        }

        /**
         * Sets the starting time at which sleep is scheduled by user.
         *
         * <p>Value is in seconds after midnight.</p>
         */
        public void setSleepStart(int secondsAfterMidnight) {
            mSleepStart = secondsAfterMidnight;
        }

        /**
         * Set the user-defined step length when walking.
         */
        public void setWalkingStepLength(float walkingStepLength) {
            mWalkingStepLength = walkingStepLength;
        }

        /**
         * Set the user weight. Valid values are (0, 6553.4] kilograms.
         */
        public void setWeight(@FloatRange(from = 0.0, to = 6553.4, fromInclusive = false) float weight) {
            mWeight = weight;
        }

    }

    /**
     * Parcelable implementation
     */
    public static final Creator<UserSettings> CREATOR = new Creator<UserSettings>() {
        @Override
        public UserSettings createFromParcel(Parcel in) {
            return new UserSettings(in);
        }

        @Override
        public UserSettings[] newArray(int size) {
            return new UserSettings[size];
        }
    };
    @SerializedName("gender")
    private final String mGender;
    @SerializedName("weight")
    private final float mWeight;
    @SerializedName("height")
    private final float mHeight;
    @SerializedName("age")
    private final int mAge;
    @SerializedName("goals")
    private final ArrayList<Goal> mGoals;
    @SerializedName("deviceLanguage")
    private final String mDeviceLanguage;
    @SerializedName("walkingStepLength")
    private final float mWalkingStepLength;
    @SerializedName("runningStepLength")
    private final float mRunningStepLength;
    @SerializedName("sleepStart")
    private final int mSleepStart;
    @SerializedName("sleepEnd")
    private final int mSleepEnd;
    @SerializedName("handedness")
    private String mHandedness = "RIGHT_HANDED";

    /**
     * Reads fields in the exact order writeToParcel writes them, so a change to one must be
     * mirrored in the other. Values arriving this way skip Builder validation.
     */
    private UserSettings(Parcel p) {
        mGender = p.readString();
        mWeight = p.readFloat();
        mHeight = p.readFloat();
        mAge = p.readInt();
        // A list written as null reads back as null, which goals() turns into an empty list.
        mGoals = p.createTypedArrayList(Goal.CREATOR);
        mDeviceLanguage = p.readString();
        mWalkingStepLength = p.readFloat();
        mRunningStepLength = p.readFloat();
        mSleepStart = p.readInt();
        mSleepEnd = p.readInt();
        mHandedness = p.readString();
    }

    private UserSettings(Builder builder) {
        mGender = builder.mGender;
        mWeight = builder.mWeight;
        mHeight = builder.mHeight;
        mAge = builder.mAge;
        mGoals = builder.mGoals;
        mDeviceLanguage = builder.mDeviceLanguage;
        mWalkingStepLength = builder.mWalkingStepLength;
        mRunningStepLength = builder.mRunningStepLength;
        mSleepStart = builder.mSleepStart;
        mSleepEnd = builder.mSleepEnd;
        mHandedness = builder.mHandedness;
    }

    /**
     * Returns user age in years. Valid values are [1, 254].
     */
    public int age() {
        return mAge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the device language.
     */
    public String deviceLanguage() {
        return mDeviceLanguage;
    }

    /**
     * Generate a new UserSettings.Builder from this object.
     */
    public Builder edit() {
        // Goes through the setters, so the copy gets its own goal list. Calling build() on the
        // result revalidates everything.
        Builder builder = new Builder();
        builder.setGender(mGender);
        builder.setWeight(mWeight);
        builder.setHeight(mHeight);
        builder.setAge(mAge);
        builder.setGoals(mGoals);
        builder.setDeviceLanguage(mDeviceLanguage);
        builder.setWalkingStepLength(mWalkingStepLength);
        builder.setRunningStepLength(mRunningStepLength);
        builder.setSleepStart(mSleepStart);
        builder.setSleepEnd(mSleepEnd);
        builder.setHandedness(mHandedness);
        return builder;
    }

    /**
     * Returns user gender.
     */
    public String gender() {
        return mGender;
    }

    /**
     * Returns an unmodifiable list of goals. Can be empty.
     */
    public List<Goal> goals() {
        // Wraps rather than copies, so the view reflects the stored list.
        return mGoals != null ? Collections.unmodifiableList(mGoals) : Collections.emptyList();
    }

    /**
     * Returns the handedness value set for this object
     */
    public String handedness() {
        return mHandedness;
    }

    /**
     * Returns user height. Unit is meters.
     */
    public float height() {
        return mHeight;
    }

    /**
     * Returns the user-defined step length when running. Units are meters.
     */
    public float runningStepLength() {
        return mRunningStepLength;
    }

    /**
     * Returns the ending time at which sleep is scheduled by user.
     *
     * <p>Value is in seconds after midnight.</p>
     */
    public int sleepWindowEnd() {
        return mSleepEnd;
    }

    /**
     * Returns the starting time at which sleep is scheduled by user.
     *
     * <p>Value is in seconds after midnight.</p>
     */
    public int sleepWindowStart() {
        return mSleepStart;
    }

    @Override
    public String toString() {
        return "UserSettings{" +
                "mGender='" + mGender + '\'' +
                ", mWeight=" + mWeight +
                ", mHeight=" + mHeight +
                ", mAge=" + mAge +
                ", mGoals=" + mGoals +
                ", mDeviceLanguage='" + mDeviceLanguage + '\'' +
                ", mWalkingStepLength=" + mWalkingStepLength +
                ", mRunningStepLength=" + mRunningStepLength +
                ", mSleepStart=" + mSleepStart +
                ", mSleepEnd=" + mSleepEnd +
                ", mHandedness=" + mHandedness +
                '}';
    }

    /**
     * Returns the user-defined step length when walking. Units are meters.
     */
    public float walkingStepLength() {
        return mWalkingStepLength;
    }

    /**
     * Returns user weight. Unit is kilograms.
     */
    public float weight() {
        return mWeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGender);
        dest.writeFloat(mWeight);
        dest.writeFloat(mHeight);
        dest.writeInt(mAge);
        dest.writeTypedList(mGoals);
        dest.writeString(mDeviceLanguage);
        dest.writeFloat(mWalkingStepLength);
        dest.writeFloat(mRunningStepLength);
        dest.writeInt(mSleepStart);
        dest.writeInt(mSleepEnd);
        dest.writeString(mHandedness);
    }

}
