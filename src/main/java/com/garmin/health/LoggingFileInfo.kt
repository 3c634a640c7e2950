package com.garmin.health

/**
 * Describes a logging file.
 */
interface LoggingFileInfo {

    /**
     * Checks if the data is a logging file.
     *
     * @return true if it is a logging file.
     */
    fun checkIsLoggingFile(): Boolean

    /**
     * The start timestamp
     */
    val startTimestamp: Long

    /**
     * The end timestamp
     */
    val endTimestamp: Long

    /**
     * A unique id.
     */
    var uid: Long

    /**
     * The content of the file, can be null
     */
    val content: ByteArray?
}
