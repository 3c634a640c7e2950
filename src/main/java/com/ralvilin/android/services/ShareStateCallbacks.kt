package com.ralvilin.android.services

import android.content.Context
import app.util2.SdkLogManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The device SDK's log files for SdkLogFileUseCase: the SDK writes them under files/logs (gh.log,
 * synclogger.log, the init logs). They are zipped together for upload and deleted once uploaded.
 */
class ShareStateCallbacks(private val context: Context) : SdkLogManager {

    private fun logFiles(): List<File> =
        File(context.filesDir, "logs").listFiles()?.filter { it.isFile }.orEmpty()

    /** Null when the SDK has written no log yet. */
    override fun getLogZipBytes(): ByteArray? {
        val files = logFiles()
        if (files.isEmpty()) return null
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            files.forEach { file ->
                zip.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    override fun clearLogs() {
        logFiles().forEach { it.delete() }
    }
}
