package com.garmin.health;

import org.jetbrains.annotations.Nullable;

/**
 * Describes a logging file.
 */
public interface LoggingFileInfo {

    /**
     * Checks if the data is a logging file.
     *
     * @return true if it is a logging file.
     */
    boolean checkIsLoggingFile();

    /**
     * @return The start timestamp
     */
    public long getStartTimestamp();

    /**
     * @return The end timestamp
     */
    public long getEndTimestamp();

    /**
     * @return A unique id.
     */
    public long getUid();

    /**
     * @return The content of the file, can be null
     */
    public @Nullable byte[] getContent();


}
