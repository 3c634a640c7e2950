/*
 * Schedules analytics and product support log uploads. scheduleAnalyticsUpload builds
 * OmtClientInfo from a ClientInfoProvider, stores the provider and initializes OmtAnalytics with a
 * delegate backed by it. enqueueLogsUpload reads that delegate, or one passed in, to fill the
 * input data of a ProductSupportLogsWorker request, which it enqueues under a connected-network
 * constraint. The stored provider is shared state in an AtomicReference, so a later call replaces
 * the earlier one.
 */
package com.garmin.health

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.garmin.android.lib.garminmobileanalytics.ProductSupportLogsWorker
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.VersionInfo
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

internal class OmtAnalyticsUtils {

    companion object {
        @JvmField
        val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("OMT#OmtAnalyticsWorker")
        const val LOG_PREFIX = "OMT#"

        /**
         * getAndSet swaps the provider atomically, so a replacement by a different provider can be
         * detected and logged.
         */
        private var analyticsInfoCreatorRef: AtomicReference<ClientInfoProvider?> = AtomicReference(null)
        private const val MAX_MESSAGE_LENGTH = 1500

        /**
         * A 1600-character message comes back as its first 1500 characters; a 1500-character one
         * is returned unchanged.
         */
        @JvmStatic
        fun truncateMessage(message: String) =
            if (message.length > MAX_MESSAGE_LENGTH) {
                message.substring(0, MAX_MESSAGE_LENGTH)
            } else {
                message
            }

        @JvmStatic
        @Deprecated("Use OmtAnalytics.initialize()")
        fun scheduleAnalyticsUpload(
            context: Context?, analyticsInfoCreator: ClientInfoProvider,
        ) {
            // Without a context there is no application context for the delegate, so the call logs
            // and returns.
            context ?: run {
                LOGGER.error("NULL context while trying to schedule analytics upload")
                return
            }
            // Name, version and device GUID must all be present; if any is null the chained lets
            // yield null and the method returns before storing the provider or initializing
            // analytics.
            val clientInfo = analyticsInfoCreator.clientInfo?.applicationName?.let { appName ->
                analyticsInfoCreator.clientInfo?.applicationInfo?.version?.let { appVersion ->
                    analyticsInfoCreator.clientInfo?.androidDeviceGuid?.let { deviceGuid ->
                        OmtClientInfo(
                            clientNameValue = appName,
                            clientVersionValue = appVersion,
                            clientGuidValue = deviceGuid
                        )
                    }
                }
            } ?: return

            // Warns only when a different provider replaces an earlier one; the first call
            // (previous null) and a repeat with the same provider stay silent.
            analyticsInfoCreatorRef.getAndSet(analyticsInfoCreator)
                ?.takeUnless { it == analyticsInfoCreator }?.let {
                    LOGGER.warn("repeated call to scheduleAnalyticsUpload overwriting previous analyticsInfoCreator")
                }
            OmtAnalytics.initialize(
                OmtAnalyticConfiguration(),
                object : AnalyticsDelegate {
                    override val config: ServerEnvironment
                        get() = analyticsInfoCreator.deviceInfo
                    override fun createAnalyticsClient(): OmtClientInfo
                        = clientInfo
                    override val appContext: Context
                        get() = context.applicationContext
                    // Visibility is the negation of the provider's isReady flag.
                    override val isAppVisible: Boolean
                        get() = !analyticsInfoCreator.isReady
                }
            )
        }

        /**
         * Enqueue upload of logs, using the product support infrastructure. Requires that OmtAnalytics
         * has been initialized, e.g. by scheduleAnalyticsUpload()
         *
         * @param referenceCode  Reference code by which to refer to this upload attempt
         * @param logsFilename   name of the logs file to upload
         * @return UUID of the work enqueued to be uploaded.
         */
        @androidx.annotation.WorkerThread
        @Throws(IllegalAccessException::class)
        fun enqueueLogsUpload(referenceCode: String, logsFilename: String): UUID {
            // Uses the delegate OmtAnalytics holds; with none it throws IllegalAccessException and
            // enqueues nothing.
            return OmtAnalytics.delegate?.let { delegate ->
                enqueueLogsUpload(delegate, referenceCode, logsFilename)
            } ?: run {
                throw IllegalAccessException("Initialize OmtAnalyticsProvider or provide OmtAnalyticDelegate as param ")
            }
        }

        @androidx.annotation.WorkerThread
        fun enqueueLogsUpload(delegate: AnalyticsDelegate, referenceCode: String, logsFilename: String): UUID {
            val analyticsInfo = delegate.clientInfo
            // Worker input: server base URL from delegate.resolve(), client name, client info as
            // JSON, reference code and logs file name.
            val builder = Data.Builder()
                .putString("key_omt_url", delegate.resolve().baseUrl)
                .putString("key_client_name", analyticsInfo.clientNameValue)
                .putString(
                    "key_client_info",
                    com.google.gson.Gson().toJson(
                        analyticsInfo.let {
                            // Gson serializes a ClientInfo of the GUID plus a VersionInfo of name
                            // and version.
                            ClientInfo(
                                it.clientGuidValue,
                                VersionInfo(it.clientNameValue, it.clientVersionValue)
                            )
                        }
                    )
                )
                .putString("key_reference_code", referenceCode)
                .putString("key_logs_file_name", logsFilename)
            val data = builder.build()

            // CONNECTED makes WorkManager hold the upload until a network is available.
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ProductSupportLogsWorker::class.java)
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            WorkManager.getInstance(delegate.appContext)
                .enqueue(request)

            // The request id lets the caller follow this upload in WorkManager.
            return request.id
        }
    }
}
