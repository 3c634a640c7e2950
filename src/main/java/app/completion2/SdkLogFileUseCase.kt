/*
 * Uploads the zipped SDK log in three steps: get a presigned upload URL from the API, send the
 * bytes through S3Uploader, then register the uploaded file with the API. secondFlagState on the
 * shared AppStateHolder reports progress. It is true while running, false after any failed step,
 * and null at the end. The class builds its own HTTP client and uploader from the preferences it
 * is given.
 */
package app.completion2

import app.requestconfig.GetGenericUploadFileConfig
import app.requestconfig.SubmitGenericFileIndexConfig
import app.util2.AppStateHolder
import app.util2.Preferences
import app.util2.SdkLogManager
import app.network.S3Uploader
import network.error.ApiError
import network.error.LogForwarder
import network.error.PomeloKtorHttpClient
import network.error.createHttpEngine
import app.model.FileUploadInput
import app.model.GenericUploadFileInputWithUrl
import app.model.GenericUploadFileUrl
import app.model.UploadFileType
import logging.AppLogger
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class SdkLogFileUseCase(
    preference: Preferences,
    private val runtimeShareValueManager: AppStateHolder,
    private val sdkLogManager: SdkLogManager
) {
    private val httpClient = PomeloKtorHttpClient(
        preference,
        createHttpEngine(),
        LogForwarder()
    )
    private val fileUploader = S3Uploader(createHttpEngine())

    /**
     * Logs the ApiError and returns null instead of throwing, so the caller treats null as a
     * failed step.
     */
    private suspend fun getUploadFileUrl(uploadFileInput: FileUploadInput): String? {
        try {
            return httpClient.request(
                GenericUploadFileUrl::class,
                GetGenericUploadFileConfig(uploadFileInput)
            ).uploadPresignedUrl
        } catch (ex: ApiError) {
            AppLogger.instance.error("getUploadFileUrl failed ${ex.description}", ex)
            return null
        }
    }

    /**
     * An ApiError is not caught here. It reaches the catch in uploadSdkLogFile, which sets the
     * failure state.
     */
    private suspend fun submitUploadedFileIndex(uploadFileIndex: GenericUploadFileInputWithUrl) {
        // throw exception if fail
        httpClient.request(
            Unit::class,
            SubmitGenericFileIndexConfig(uploadFileIndex)
        )
    }

    suspend fun uploadSdkLogFile() {
        runtimeShareValueManager.secondFlagState.value = true

        val timestamp = Clock.System.now()
        // Uses the device's local time zone. The date part becomes filePath, and the full local
        // date-time plus ".zip" becomes fileName.
        val datetime = timestamp.toLocalDateTime(TimeZone.currentSystemDefault())
        val uploadInput = FileUploadInput(
            UploadFileType.SdkLog,
            datetime.date.toString(),
            "${datetime}.zip"
        )
        val url = getUploadFileUrl(uploadInput)
        if (url == null) {
            runtimeShareValueManager.secondFlagState.value = false
            return
        }
        val sdkLogFile = sdkLogManager.getLogZipBytes()
        // With no zip bytes, upload and submission are skipped, but the state still ends as null,
        // the same as a success.
        if (sdkLogFile != null) {
            if (!fileUploader.uploadToS3(url, sdkLogFile, "application/zip")) {
                runtimeShareValueManager.secondFlagState.value = false
                return
            }
            try {
                val submitInput = GenericUploadFileInputWithUrl(
                    fileType = uploadInput.fileType,
                    filePath = uploadInput.filePath,
                    fileName = uploadInput.fileName,
                    url = url,
                    size = sdkLogFile.size
                )
                submitUploadedFileIndex(submitInput)
                // Logs are cleared only after the file index is registered, so any failed step
                // keeps them for a later attempt.
                sdkLogManager.clearLogs()
            } catch (e: ApiError) {
                AppLogger.instance.error("submitUploadedFileIndex failed ${e.description}", e)
                runtimeShareValueManager.secondFlagState.value = false
                return
            }
        }
        runtimeShareValueManager.secondFlagState.value = null
    }

}
