package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Collection;

/**
 * Looks up known device profiles by MAC address, product id or name, and reads settings through
 * SettingsReader. Only findProfileByName accepts null and may return null.
 */
public interface DeviceRegistry
       extends SettingsReader
{
    /**
     * Gets the known device profiles.
     * @return The device profiles.
     */
    @Annotations.NonNull
    Collection<DeviceProfile> getDevices();

    /**
     * Determines whether the given device is known.
     */
    boolean isKnownDevice(@Annotations.NonNull String macAddress);

    /**
     * Finds the profiles matching a product id.
     * @param prodId The product id to match against.
     * @return The matching profiles.
     */
    @Annotations.NonNull
    DeviceProfile[] findProfiles(long prodId);

    /**
     * Find profiles matching a provided name, if any.
     * @param deviceName The device name to match against.
     * @return The matching profile, or null if none is found.
     */
    @Annotations.Nullable
    DeviceProfile findProfileByName(@Annotations.Nullable String deviceName);

    /**
     * Finds the names of the profiles matching a product id.
     * @param prodId The product id to match against.
     * @return The matching profile names.
     */
    @Annotations.NonNull
    String[] findProfileNames(long prodId);

}
