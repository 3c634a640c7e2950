package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * One file of a device sync: either a file read from the device for upload (itemId, type and
 * subtype from the device's file list) or a device message downloaded from the server for the
 * device (messageId, messageType, messageUrl, messageName). The location fields are filled once
 * the file is on local storage.
 */
public class FileItem {
    /** Sub type used until a file name has been parsed. */
    public static final byte DEFAULT_SUB_TYPE = -1;
    /** Sub type of a file whose sub type is not known; no upload endpoint serves it. */
    public static final byte INVALID_FILE_SUB_TYPE = -1;

    public final String itemId;
    public final byte fileDataType;
    public final byte fileDataSubType;
    public final boolean lastFile;

    public final long messageId;
    public final SyncMessageType messageType;
    public final String messageUrl;
    public final String messageName;

    private final boolean remoteAvailable;
    private volatile boolean sizeUnknown;

    public volatile String filePath;
    public volatile String fileName;
    public volatile long fileSize;
    private volatile String devicePath;
    /** Kept in the item map when the queue is pruned. */
    public volatile boolean retained;

    /**
     * A file on the device to upload.
     */
    public FileItem(String itemId, long fileSize, byte fileDataType, byte fileDataSubType, boolean remoteAvailable, boolean lastFile) {
        this.itemId = itemId;
        this.fileSize = fileSize;
        this.fileDataType = fileDataType;
        this.fileDataSubType = fileDataSubType;
        this.remoteAvailable = remoteAvailable;
        this.lastFile = lastFile;
        this.messageId = 0L;
        this.messageType = null;
        this.messageUrl = null;
        this.messageName = null;
    }

    /**
     * A device message to download from the server and send to the device.
     */
    public FileItem(long messageId, SyncMessageType messageType, boolean remoteAvailable, String messageUrl, String messageName) {
        this.itemId = Long.toString(messageId);
        this.fileDataType = -1;
        this.fileDataSubType = DEFAULT_SUB_TYPE;
        this.lastFile = false;
        this.messageId = messageId;
        this.messageType = messageType;
        this.remoteAvailable = remoteAvailable;
        this.messageUrl = messageUrl;
        this.messageName = messageName;
    }

    public String getDevicePath() {
        return devicePath;
    }

    public boolean isRemoteAvailable() {
        return remoteAvailable;
    }

    public void markSizeKnown() {
        sizeUnknown = false;
    }

    public void markSizeUnknown() {
        sizeUnknown = true;
    }

    public boolean isSizeUnknown() {
        return sizeUnknown;
    }

    public boolean isSoftwareUpdate() {
        return messageType == SyncMessageType.SOFTWARE_UPDATE;
    }

    public boolean isConnectIqItem() {
        return messageType == SyncMessageType.INSTALL_APP;
    }

    public boolean isCourse() {
        return messageType == SyncMessageType.COURSES;
    }

    public boolean isWorkout() {
        return messageType == SyncMessageType.WORKOUTS;
    }

    /**
     * Records where the uploaded file was stored locally.
     */
    public void setFileLocation(String fileDir, String fileName, long fileSize) {
        this.filePath = fileDir;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    /**
     * Records where the downloaded file was stored locally and where it goes on the device.
     */
    public void setDownloadedFile(String fileDir, String fileName, long fileSize, String devicePath) {
        setFileLocation(fileDir, fileName, fileSize);
        this.devicePath = devicePath;
    }

    @NonNull
    @Override
    public String toString() {
        return "FileItem{itemId=" + itemId + ", messageId=" + messageId + ", messageType=" + messageType
                + ", fileDataType=" + fileDataType + ", fileDataSubType=" + fileDataSubType
                + ", fileSize=" + fileSize + (sizeUnknown ? " (unknown)" : "") + ", lastFile=" + lastFile
                + ", filePath=" + filePath + ", fileName=" + fileName + ", devicePath=" + devicePath + "}";
    }
}
