package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Default Upload Policy
 */
public class DefaultUploadPolicy implements LegacySyncConfig {
    @h.q0_2
    public final DeviceSyncListener failureNotificationCallback;

    @h.q0_2
    public final TransferHandler customStrategyDelegate;

    protected static final LogSupport.Logger LOG = LoggerFactory2.getLogger2("");

    public DefaultUploadPolicy(@h.q0_2 DeviceSyncListener failureNotificationCallback, @h.q0_2 TransferHandler customStrategyDelegate) {
        this.failureNotificationCallback = failureNotificationCallback;
        this.customStrategyDelegate = customStrategyDelegate;
    }

    public DefaultUploadPolicy() {
        this.failureNotificationCallback = null;
        this.customStrategyDelegate = null;
    }

    @Override
    public boolean isAutoUploadAllowed(@h.o0_2 DeviceProfile profile) {
        try {
            return AutoUploadSettings.isEnabled(profile);
        } catch (Exception e) {
            LOG.error("Failed autoUpload check for " + profile, e);
            return true;
        }
    }

    @Override
    public long getUserProfilePk() {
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
    @h.q0_2
    public List<MessageType2> getMessageTypes(@h.o0_2 DeviceProfile profile) {
        if (isUploadAllowed()) {
            try {
                if (PairingState.isInitialized() && PairingState.getSavedProfiles().contains(profile.getUnitId()))
                    return Collections.emptyList();
            } catch (Exception e) {}
        }

        return defaultMessageTypes();
    }

    @h.o0_2
    @Override
    public UploadManager.DeliveryMode getDeliveryMode(@h.o0_2 FileItem file) {
        UploadManager.DeliveryMode mode = UploadManager.DeliveryMode.DEFAULT;

        if (HealthFileType.USER_BEHAVIOR_LOG.getCode() == file.fileType) {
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
        return getUserProfilePkOrNull();
    }

    @h.q0_2
    public List<MessageType2> defaultMessageTypes() {
        return Arrays.asList(MessageType2.DEVICE_SETTINGS);
    }

    public boolean isUploadAllowed() {
        return true;
    }
}
