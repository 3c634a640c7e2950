/*
 * Declares lookups of device models, their settings schemas and device definitions, with the
 * nullability of each argument and result marked by annotations.
 */
package com.garmin.health;

import com.garmin.health.settings.DeviceSettingsSchema;

import java.util.Set;

public interface DeviceRepository {

    @org.jetbrains.annotations.Nullable
    DeviceModel findModel(@org.jetbrains.annotations.NotNull String unitId, @org.jetbrains.annotations.Nullable String firmwareVersion);

    /**
     * Both lookups that take a DeviceModel accept null and may return null, so callers must check
     * the result.
     */
    @org.jetbrains.annotations.Nullable
    DeviceSettingsSchema getSettingsSchema(@org.jetbrains.annotations.Nullable DeviceModel deviceModel);

    @org.jetbrains.annotations.NotNull
    Set<DeviceModel> getDevices();

    @org.jetbrains.annotations.Nullable
    DeviceDefinition getDeviceConfig(@org.jetbrains.annotations.Nullable DeviceModel deviceModel);
}
