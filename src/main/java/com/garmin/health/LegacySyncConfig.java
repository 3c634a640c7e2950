package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.List;

/**
 * Legacy sync settings an application supplies (see {@link DefaultUploadPolicy}); the unified
 * configuration wraps them in {@link LegacySyncCallbackShim}.
 */
public interface LegacySyncConfig {
    boolean isAutoUploadAllowed(@androidx.annotation.NonNull DeviceProfile profile);

    long getUserProfilePk();

    boolean isExcluded(long deviceUnitId, String macAddress);

    boolean isDisabled();

    @androidx.annotation.Nullable
    List<SyncMessageType> getMessageTypes(@androidx.annotation.NonNull DeviceProfile profile);

    @androidx.annotation.NonNull
    UploadManager.DeliveryMode getDeliveryMode(@androidx.annotation.NonNull FileItem file);

    @androidx.annotation.Nullable
    Long getUserProfilePkOrNull();

    boolean isUserProfilePkRequired();

    @androidx.annotation.Nullable
    Long getUserProfilePkFor(long deviceUnitId);

    /**
     * A user is logged in when a user profile pk is known.
     */
    default boolean isLoggedIn() {
        return getUserProfilePkOrNull() != null;
    }
}
