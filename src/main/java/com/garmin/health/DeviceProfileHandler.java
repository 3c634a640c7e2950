package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * Profile results arrive through the callback, not as return values.
 */
public interface DeviceProfileHandler extends ProbeCallback {
    boolean isSupported(@Annotations.NonNull DeviceProfile profile);

    void fetchProfile(@Annotations.NonNull String identifier,  @Annotations.NonNull CompletionCallback<kotlin.Unit> callback);
}
