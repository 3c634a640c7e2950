package com.garmin.health;

import androidx.annotation.Nullable;

/**
 * Enum of available categories of data to sync
 */
public enum SyncDataCategory {
    HSA(HealthFileType.HSA_DATA),
    MONITORING(HealthFileType.MONITORING_B),
    ACTIVITY(HealthFileType.ACTIVITY),
    SETTINGS(HealthFileType.SETTINGS, QueuedSyncItem.ItemType.SETTINGS),
    SLEEP(HealthFileType.SLEEP_DATA),
    GOALS(HealthFileType.GOALS, QueuedSyncItem.ItemType.GOALS),
    HOST_FIRMWARE(null, QueuedSyncItem.ItemType.SOFTWARE),
    REMOTE_SW(null, QueuedSyncItem.ItemType.SOFTWARE),
    BBI_RECORDING_CONFIGURATION(null, QueuedSyncItem.ItemType.BBI_RECORDING_CONFIGURATION);

    private final HealthFileType fileType;
    private final QueuedSyncItem.ItemType queueType;

    /**
     * Leaves the queue type null, so hasQueueType is false for these categories.
     */
    SyncDataCategory(HealthFileType fileType) {
        this(fileType, null);
    }

    /** Simple Constructor */
    SyncDataCategory(HealthFileType fileType, QueuedSyncItem.ItemType queueType) {
        this.fileType = fileType;
        this.queueType = queueType;
    }

    /**
     * Fetches the FileType of the sync data.
     * @return the file category to sync
     */
    public HealthFileType getFileType() {
        return this.fileType;
    }

    /**
     * Fetches the QueueType of the sync data.
     * @return the queue type for the sync.
     */
    @Nullable
    public QueuedSyncItem.ItemType getQueueType() { return this.queueType; }

    /**
     * @return True if this sync data category has an associated queue type, false otherwise
     */
    public boolean hasQueueType() { return this.queueType != null; }
}
