package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.function.Function;

/**
 * Holds the app's auto-upload setting per device, set by {@link PairingState#initialize}.
 */
public class AutoUploadSettings {
    private static Function<DeviceProfile, Boolean> autoUploadEnabledFunction;

    public static void setAutoUploadEnabledFunction(Function<DeviceProfile, Boolean> isAutoUploadEnabled) {
        // The function is static, so each call replaces it for every caller.
        autoUploadEnabledFunction = isAutoUploadEnabled;
    }

    public static boolean isEnabled(DeviceProfile profile) {
        Function<DeviceProfile, Boolean> function = autoUploadEnabledFunction;
        // True when no function is set, the same answer DefaultUploadPolicy gives when the check fails.
        return function == null || function.apply(profile);
    }
}
