/*
 * Runs as a WorkManager job that uploads one support log file. doWork reads the URL, client name,
 * reference code, file name and JSON client info from inputData, and fails at the first missing
 * required value. It then reads the file from the gcm_folder directory under the app's external
 * files dir, giving one Int per byte. It builds the call through AnalyticsUploader, runs it on the
 * worker's thread and maps the HTTP result to success or failure; no path asks WorkManager to
 * retry.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class ProductSupportLogsWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Masks off sign extension so each byte maps into 0..255, e.g. -1 becomes 255.
     */
    private fun Byte.toUnsignedInt() = this.toInt() and 0xFF
    /**
     * Reads the whole file into memory in 4096-byte chunks and returns null on an IOException,
     * while an empty file gives an empty array.
     */
    private fun readLogBytes(srcFile: File): IntArray? {
        var fis: FileInputStream? = null
        var bos: ByteArrayOutputStream? = null

        var buffer: ByteArray? = null

        try {
            fis = FileInputStream(srcFile)
            bos = ByteArrayOutputStream()

            val b = ByteArray(4096)
            var n = fis.read(b)
            while (n != -1) {
                bos.write(b, 0, n)
                n = fis.read(b)
            }

            bos.flush()
            buffer = bos.toByteArray()
        } catch (ex: IOException) {
            logger.error("ProductSupportLogsWorker - $ex")
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                fis?.close()
            } catch (ex: IOException) {
                // ignored
            }
            try {
                bos?.close()
            } catch (ex: IOException) {
                logger.error("ProductSupportLogsWorker - $ex")
            }
        }

        // Null when the file could not be read
        return buffer?.let { IntArray(it.size) { i -> it[i].toUnsignedInt() } }
    }

    companion object {
        val logger: org.slf4j.Logger = LoggerFactory.getLogger("OMT#ProductSupportLogsWorker")

        /**
         * The KEY_ constants are the inputData keys that whoever enqueues this worker must fill.
         */
        const val LOGS_FOLDER = "gcm_folder"
        const val KEY_OMT_URL = "key_omt_url"
        const val KEY_CLIENT_NAME = "key_client_name"
        const val KEY_CLIENT_INFO = "key_client_info"
        const val KEY_REFERENCE_CODE = "key_reference_code"
        const val KEY_LOGS_FILE_NAME = "key_logs_file_name"

        // Defaults used when no log file or client name is available
        private const val NO_LOGS_MESSAGE = "No logs available"
        private const val DEFAULT_CLIENT_NAME = "ConnectMobile"
    }

    override fun doWork(): Result {
        val omtUrl = inputData.getString(KEY_OMT_URL)
        var clientName = inputData.getString(KEY_CLIENT_NAME)
        val referenceCode = inputData.getString(KEY_REFERENCE_CODE)
        val logsFileName = inputData.getString(KEY_LOGS_FILE_NAME)

        // The two negations cancel, so this fails only when the URL is null or empty.
        if (!TextUtils.isEmpty(omtUrl).not()) {
            logger.error("ProductSupportLogsWorker - OMT server URL is NULL!")
            return Result.failure()
        }

        if (TextUtils.isEmpty(clientName)) {
            clientName = DEFAULT_CLIENT_NAME
        }

        if (TextUtils.isEmpty(referenceCode)) {
            logger.error("ProductSupportLogsWorker - referenceCode is empty!")
            return Result.failure()
        }

        if (TextUtils.isEmpty(logsFileName)) {
            logger.error("ProductSupportLogsWorker - logsFileName is empty!")
            return Result.failure()
        }

        var clientInfo: ClientInfo? = null
        try {
            // A null string gives a null result from Gson, which the check below turns into
            // failure, as it does bad JSON.
            clientInfo = Gson().fromJson(inputData.getString(KEY_CLIENT_INFO), ClientInfo::class.java)
        } catch (ex: JsonSyntaxException) {
            logger.error("ProductSupportLogsWorker - Error parsing clientInfo: $ex")
        }

        if (clientInfo == null) {
            logger.error("ProductSupportLogsWorker - NULL clientInfo")
            return Result.failure()
        }

        val dir = File(applicationContext.getExternalFilesDir(null), LOGS_FOLDER)
        val file = File(dir, logsFileName)

        // With no file, the placeholder text's bytes are sent instead; a read error leaves loggers
        // null, which is passed on unchanged.
        val loggers = if (file.exists()) {
            readLogBytes(file)
        } else {
            NO_LOGS_MESSAGE.toByteArray().map { it.toUnsignedInt() }.toIntArray()
        }

        // All three were already checked non-empty or defaulted above; the test lets Kotlin treat
        // them as non-null.
        if (omtUrl != null && clientName != null && referenceCode != null) {
            val logsInfo = LogsInfo(loggers)
            val call = AnalyticsUploader.uploadLogs(
                omtUrl,
                referenceCode,
                logsInfo,
                clientName,
                clientInfo,
                applicationContext
            )

            return try {
                // execute blocks until the server answers; a non-2xx status is logged with its
                // code and fails the work.
                val response = call.execute()
                if (response.isSuccessful) {
                    logger.info("ProductSupportLogsWorker - Analytics file uploaded successfully")
                    Result.success()
                } else {
                    logger.error("ProductSupportLogsWorker - Analytics upload failed: ${response.code()}")
                    Result.failure()
                }
            } catch (ex: IOException) {
                logger.error("ProductSupportLogsWorker - Analytics upload failed: ", ex)
                Result.failure()
            }
        }

        logger.error("ProductSupportLogsWorker - Analytics missing parameters: ")
        return Result.failure()
    }
}
