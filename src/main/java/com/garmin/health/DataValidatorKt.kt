@file:JvmName("DataValidatorKt")

package com.garmin.health

import java.io.IOException

/**
 * Validates a data file.
 * @param dir The local directory of the file.
 * @param fileName The name of the file.
 * @param fileSize The expected file size.
 *
 * @return false for an empty file name or a non-positive size, true when the item has no message type,
 * otherwise the result of the [DownloadDataValidator] check.
 */
@Throws(IOException::class)
fun FileItem.validateDataFile(dir: String, fileName: String, fileSize: Long): Boolean {
    if (fileName.isEmpty() || fileSize <= 0) {
        return false
    }
    // A null message type skips the file checks and counts as valid. Syncable types check the
    // whole file; others check only the header against fileSize.
    messageType?.let {
        return if (it.syncable) {
            DownloadDataValidator.validateFile(dir, fileName)
        } else DownloadDataValidator.validateFileHeader(dir, fileName, fileSize)
    }
    return true
}
