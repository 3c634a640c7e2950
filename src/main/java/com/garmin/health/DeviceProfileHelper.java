/*
 * Static helpers that read a DeviceProfile, taken from a connection or disconnection event or
 * given directly. They return its display name, its capability set, or a DeviceInfoDto built from
 * its fields.
 */
package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Set;

public class DeviceProfileHelper {

    public static String getEventType(DisconnectionEvent event) {
        return event.getDeviceProfile().getDisplayName();
    }

    public static String getEventType(ConnectionEvent event) {
        return event.getDeviceProfile().getDisplayName();
    }

    public static Set<Integer> getProfileFeatures(DeviceProfile profile) {
        return profile.getCapabilities();
    }

    public static DeviceInfoDto createProfileInfo(DeviceProfile profile) {
        // The seventh constructor argument is always null here.
        return new DeviceInfoDto(profile.getUnitId(), profile.getDisplayName(), profile.getProductNumber(),
                profile.getDeviceName(), profile.getModelName(), profile.getSoftwareVersion(), null);
    }
}
