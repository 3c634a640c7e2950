/*
 * Checks whether a downloaded file holds usable data, either by running a full FIT validation over
 * the whole file or by inspecting only its first 8 KiB. The header check rejects content that
 * looks like an HTML page rather than data.
 */
package com.garmin.health

import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.Locale
import kotlin.math.min

/**
 * DownloadDataValidator contains functions related to validating data downloads.
 */

object DownloadDataValidator {

    fun validateFile(dir: String, fileName: String): Boolean {
        return FileInputStream(File(dir, fileName)).use { inputStream ->
            FitValidator().validate(inputStream)
        }
    }

    fun validateFileHeader(dir: String, fileName:String, fileSize: Long): Boolean {
        // Reads at most 8192 bytes: a 3000-byte file gives a 3000-byte buffer, and a 1 MB file
        // gives 8192. An empty file gives an empty buffer, which counts as valid.
        val bytesToRead = min(DOWNLOAD_DATA_HEADER_SIZE_TO_READ, fileSize).toInt()
        val header = ByteArray(bytesToRead).also { header ->
            FileInputStream((File(dir, fileName))).use { inputStream ->
                inputStream.read(header)
            }
        }
        return header.isValidDownloadData()
    }

    fun validateFileHeaderOf(file: File): Boolean {
        val bytesToRead = min(DOWNLOAD_DATA_HEADER_SIZE_TO_READ, file.length()).toInt()
        val header = ByteArray(bytesToRead).also { header ->
            FileInputStream(file).use { inputStream ->
                inputStream.read(header)
            }
        }
        return header.isValidDownloadData()
    }
}

private const val DOWNLOAD_DATA_HEADER_SIZE_TO_READ: Long = 8 * 1024

@androidx.annotation.VisibleForTesting
internal fun ByteArray.isValidDownloadData(): Boolean {
    // Uppercasing makes the match case-insensitive, so both "<html" and "<!doctype html" are
    // rejected.
    String(this, Charset.defaultCharset()).uppercase(Locale.getDefault()).apply {
        return !contains("<!DOCTYPE HTML") && !contains("<HTML")
    }
}
