/*
 * Holds a downloaded file's directory, name and size, plus an optional HTTP status code.
 */
package com.garmin.health

public data class DownloadResponse(
    public val fileDir: String,
    public val fileName: String,
    public val fileSize: Long,
    public val httpCode: Int? = null)
