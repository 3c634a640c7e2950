package com.garmin.health.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Indicates whether a particular status or capability is supported on the target device.
 */
@HealthApi(FlavorProfile.CORE)
public enum SupportStatus implements Parcelable
{
    /**
     * The particular status or feature is not supported by the target device.
     */
    NOT_SUPPORTED,

    /**
     * @deprecated
     */
    @Deprecated
    DISABLED,

    /**
     * The particular feature or status is supported by the target device.
     */
    ENABLED,

    /**
     * Disconnected; support is unknown.
     */
    DISCONNECTED_UNKNOWN,

    /**
     * Waiting; support is unknown.
     */
    WAITING_UNKNOWN,

    /**
     * Reconnecting; support is unknown.
     */
    RECONNECTING_UNKNOWN;

    /**
     * The parcel carries the constant's name, not its ordinal.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Because the name is written, reordering constants keeps parcels readable, but renaming
        // one does not.
        dest.writeString(name());
    }

    public static final Creator<SupportStatus> CREATOR = new Creator<SupportStatus>()
    {
        @Override
        public SupportStatus createFromParcel(Parcel in)
        {
            // valueOf throws IllegalArgumentException for a name not declared here. Removing or
            // renaming a constant therefore breaks reading parcels that carry it.
            return SupportStatus.valueOf(in.readString());
        }


        @Override
        public SupportStatus[] newArray(int size)
        {
            return new SupportStatus[size];
        }
    };
}
