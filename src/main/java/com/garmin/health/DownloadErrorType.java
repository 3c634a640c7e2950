package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Enum that represents types of error that may occur when downloading.
 *
 */
public enum DownloadErrorType {
    /**
     * Represents error condition: device message download failed
     */
    DEVICE_MESSAGE_DOWNLOAD_FAILED,
    /**
     * Represents error condition: invalid message download response
     */
    INVALID_MESSAGE_DOWNLOAD_RESPONSE,
    /**
     * Represents error condition: FIT file content not found
     */
    FIT_FILE_CONTENT_NOT_FOUND,
    /**
     * Represents error condition: invalid software update file URL
     */
    INVALID_SOFTWARE_UPDATE_FILE_URL,
    /**
     * Represents error condition: software update file download failed
     */
    SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED,
    /**
     * Represents error condition: content does not exist
     */
    CONTENT_DOES_NOT_EXIST,
    /**
     * Represents error condition: writing a temporary file failed
     */
    TEMP_FILE_WRITE_FAILED,
    /**
     * Represents error condition: no network connectivity
     */
    NO_NETWORK_CONNECTIVITY,
    /**
     * Represents error condition: received unexpected server response
     */
    UNEXPECTED_SERVER_RESPONSE,
    /**
     * Represents error condition: server responded with an empty response
     */
    EMPTY_SERVER_RESPONSE
    ;

    /**
     * Built once from values() in declaration order. values() copies its array on every call,
     * while these entries are an immutable list that can be shared.
     */
    private final static EnumEntries<DownloadErrorType> descriptor;
    static {
        descriptor = EnumEntriesKt.enumEntries(DownloadErrorType.values());
    }

    /**
     * Returns the same list each time, so callers can iterate it without allocating.
     */
    @NotNull
    public static EnumEntries<DownloadErrorType> getDescriptor() {
        return descriptor;
    }
}
