/*
 * Supplies baseline sync settings: auto upload follows AutoUploadSettings, no user profile key is
 * provided or required, no device is excluded and syncing is never disabled. Message types are
 * empty for a device whose unit id is already among the saved pairing profiles, and otherwise the
 * default DEVICE_SETTINGS list. User behavior log files get guaranteed delivery. The two
 * constructor arguments are kept as public fields for callers to read.
 */
package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Default Upload Policy
 */
public class DefaultUploadPolicy implements LegacySyncConfig {
    @androidx.annotation.Nullable
    public final DeviceSyncListener failureNotificationCallback;

    @androidx.annotation.Nullable
    public final TransferHandler customStrategyDelegate;

    protected static final LogSupport.Logger LOG = LogSupport.getLogger("");

    public DefaultUploadPolicy(@androidx.annotation.Nullable DeviceSyncListener failureNotificationCallback, @androidx.annotation.Nullable TransferHandler customStrategyDelegate) {
        this.failureNotificationCallback = failureNotificationCallback;
        this.customStrategyDelegate = customStrategyDelegate;
    }

    public DefaultUploadPolicy() {
        this.failureNotificationCallback = null;
        this.customStrategyDelegate = null;
    }

    @Override
    public boolean isAutoUploadAllowed(@androidx.annotation.NonNull DeviceProfile profile) {
        // If the settings lookup throws, the error is logged and upload is allowed rather than
        // blocked.
        try {
            return AutoUploadSettings.isEnabled(profile);
        } catch (Exception e) {
            LOG.error("Failed autoUpload check for " + profile, e);
            return true;
        }
    }

    @Override
    public long getUserProfilePk() {
        // -1 stands for no profile key here, whereas getUserProfilePkOrNull uses null for the same
        // case.
        return -1;
    }

    @Override
    public boolean isExcluded(long deviceUnitId, String macAddress) {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    @androidx.annotation.Nullable
    public List<SyncMessageType> getMessageTypes(@androidx.annotation.NonNull DeviceProfile profile) {
        // Any exception from the pairing lookup is swallowed and the method falls back to the
        // default list; a subclass returning false from isUploadAllowed skips the lookup entirely.
        if (isUploadAllowed()) {
            try {
                if (PairingState.isInitialized() && PairingState.getSavedProfiles().isSaved(profile.getUnitId()))
                    return Collections.emptyList();
            } catch (Exception e) {}
        }

        return defaultMessageTypes();
    }

    @androidx.annotation.NonNull
    @Override
    public UploadManager.DeliveryMode getDeliveryMode(@androidx.annotation.NonNull FileItem file) {
        UploadManager.DeliveryMode mode = UploadManager.DeliveryMode.DEFAULT;

        if (HealthFileType.USER_BEHAVIOR_LOG.getCode() == file.fileDataType) {
            mode = UploadManager.DeliveryMode.GUARANTEED;
        }

        return mode;
    }

    @Override
    public Long getUserProfilePkOrNull() {
        return null;
    }

    @Override
    public boolean isUserProfilePkRequired() {
        return false;
    }

    @Override
    public Long getUserProfilePkFor(long deviceUnitId) {
        // Delegates so that an override of getUserProfilePkOrNull also applies to every per-device
        // lookup.
        return getUserProfilePkOrNull();
    }

    @androidx.annotation.Nullable
    public List<SyncMessageType> defaultMessageTypes() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(SyncMessageType.DEVICE_SETTINGS);
    }

    public boolean isUploadAllowed() {
        return true;
    }
}
