package com.garmin.health.settings;

import android.os.Parcelable;

import com.garmin.health.HealthSchema;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Capability queries for a paired device. Implementations must also be Parcelable so they can
 * cross a Parcel.
 */
@HealthSchema
@HealthApi(FlavorProfile.STREAMING)
public interface DeviceSettingsSchema extends Parcelable
{
    /**
     * Returns a {@link SupportStatus} indicating whether the paired device supports
     * reading battery life.
     *
     * @return SupportStatus of the device's battery life support.
     */
    SupportStatus supportsBatteryLife();

    /**
     * Returns a {@link SupportStatus} indicating whether the target device supports
     * launching a Connect IQ app.
     *
     * @return SupportStatus of the device's CIQ app launch support.
     */
    SupportStatus supportsCiqApplicationLaunch();
}
