package com.garmin.health.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.util.Objects;

/**
 * Goal with a type, an integer value and an option. JSON key names come from the SerializedName
 * annotations on the fields.
 */
@HealthApi(FlavorProfile.SYNCING)
public final class Goal implements Parcelable
{
    /**
     * Rebuilds a Goal through the private Parcel constructor.
     */
    public static Parcelable.Creator<Goal> CREATOR = new Parcelable.Creator<Goal>()
    {
        @Override
        public Goal createFromParcel(Parcel source)
        {
            return new Goal(source);
        }


        @Override
        public Goal[] newArray(int size)
        {
            return new Goal[size];
        }
    };

    /**
     * Constructs a Goal object with the given goal type and value.
     *
     * @param type
     *            The type of goal (see {@link GoalType})
     * @param value
     *            The value
     * @param goalOption
     *            The goal option (see {@link GoalOption})
     */
    public Goal(@GoalType String type, int value, @GoalOption String goalOption)
    {
        this.type = type;
        this.value = value;
        this.option = goalOption;
    }


    /**
     * Must read in the same order writeToParcel writes: type, then value, then option.
     */
    private Goal(Parcel in)
    {
        type = in.readString();
        value = in.readInt();
        option = in.readString();
    }


    /**
     * Goals are equal when their type and value match. The option is not part of equality.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Goal))
        {
            return false;
        }
        Goal otherGoal = (Goal) other;

        if (otherGoal.value != value())
        {
            return false;
        }

        return Objects.equals(this.type, otherGoal.type);
    }


    /**
     * Returns the goal option (see {@link GoalOption})
     * @return The goal option
     */
    public String goalOption()
    {
        return option;
    }


    /**
     * Returns the goal type (see {@link GoalType})
     * @return The goal type
     */
    public String goalType()
    {
        return type;
    }


    @Override
    public int hashCode()
    {
        // Depends only on type, so two goals that are equal always share a hash. Changing the
        // value with setValue leaves the hash unchanged.
        return type.hashCode() + 17 * 31;
    }


    @Override
    public String toString()
    {
        return "Goal{" +
                "mGoalType=" + type +
                ", mValue=" + value +
                ", goalOption=" + option +
                "}";
    }


    /** Returns the goal value. */
    public int value()
    {
        return value;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeInt(value);
        dest.writeString(option);
    }

    @SerializedName(value = "goalType")
    @GoalType
    private final String type;

    @SerializedName(value = "goalOption")
    @GoalOption
    private final String option;

    @SerializedName(value = "value")
    private int value;

    /**
     * value is the only field that can change after construction. Changing it changes what this
     * goal equals.
     */
    public void setValue(int v)
    {
        value = v;
    }
}
