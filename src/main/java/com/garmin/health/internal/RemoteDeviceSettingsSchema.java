/*
 * Decides whether battery-life and CIQ application launch settings are supported by comparing a
 * device firmware version against per-setting minimum versions. The minimums come from the
 * annotated JSON fields or from a Parcel. The firmware version is supplied separately through
 * setFirmwareVersion, and both support checks share resolveSupportStatus.
 */
package com.garmin.health.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.settings.DeviceSettingsSchema;
import com.garmin.health.settings.SupportStatus;

public final class RemoteDeviceSettingsSchema implements DeviceSettingsSchema {

    @com.google.gson.annotations.SerializedName("batteryLifeSupportVersion")
    private Float batteryLifeSupportVersion;
    @com.google.gson.annotations.SerializedName("ciqLaunchSupportedVersion")
    private Float ciqLaunchSupportedVersion;
    @com.google.gson.annotations.Expose(deserialize = false, serialize = false)
    private Float firmwareVersion;

    /**
     * readValue keeps null Floats distinct from any number; the read order must match
     * writeToParcel.
     */
    private RemoteDeviceSettingsSchema(Parcel in) {
        this.batteryLifeSupportVersion = (Float) in.readValue(Float.class.getClassLoader());
        this.ciqLaunchSupportedVersion = (Float) in.readValue(Float.class.getClassLoader());
        this.firmwareVersion = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public SupportStatus supportsBatteryLife() {
        return resolveSupportStatus(batteryLifeSupportVersion);
    }

    @Override public SupportStatus supportsCiqApplicationLaunch() {
        return resolveSupportStatus(ciqLaunchSupportedVersion);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(batteryLifeSupportVersion);
        dest.writeValue(ciqLaunchSupportedVersion);
        dest.writeValue(firmwareVersion);
    }

    /**
     * The firmware int is divided by 100 to match the minimum-version units, so 1234 becomes
     * 12.34f.
     */
    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion / 100.f;
    }

    /**
     * A null minimum returns DISABLED before firmware is checked, so a disabled setting stays
     * disabled even while firmware is unknown. With a minimum of 12.0, firmware 12.34 gives
     * ENABLED and firmware 11.5 gives NOT_SUPPORTED.
     */
    private SupportStatus resolveSupportStatus(Float requiredVersion) {
        if (requiredVersion == null) {
            return SupportStatus.DISABLED;
        } else if (firmwareVersion == null) {
            return SupportStatus.DISCONNECTED_UNKNOWN;
        } else if (firmwareVersion >= requiredVersion) {
            return SupportStatus.ENABLED;
        } else {
            return SupportStatus.NOT_SUPPORTED;
        }
    }

    public static final Parcelable.Creator<RemoteDeviceSettingsSchema> CREATOR =
        new Parcelable.Creator<RemoteDeviceSettingsSchema>() {
            @Override
            public RemoteDeviceSettingsSchema createFromParcel(Parcel source) {
                return new RemoteDeviceSettingsSchema(source);
            }

            @Override
            public RemoteDeviceSettingsSchema[] newArray(int size) {
                return new RemoteDeviceSettingsSchema[size];
            }
        };
}
