/*
 * Uploader is a WorkManager worker that sends locally cached analytics events to a server in
 * batches. schedule stores the base URL and client identity in the work request's input data and
 * replaces any earlier periodic work. doWork reads those values back, builds one NetworkHelper and
 * repeatedly loads cached events, passing each batch to uploadBatch until the cache is empty or a
 * batch fails. uploadCachedEvent sends a single event straight away, using the live delegate
 * instead of input data. uploadBatch maps the response code to keeping or deleting the events, so
 * the cache holds exactly the events still owed to the server.
 */
package com.garmin.net.omtanalytics.impl.upload

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.health.AnalyticsDelegate
import com.garmin.health.OmtClientInfo
import com.garmin.health.GenericAnalyticEvent
import com.garmin.health.GenericAnalyticEventRequest
import com.garmin.health.LocalEventCache
import com.garmin.health.NetworkHelper
import com.garmin.health.OmtAnalyticConfiguration
import com.garmin.health.OmtAnalytics
import com.garmin.health.resolve
import androidx.annotation.WorkerThread
import org.slf4j.LoggerFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class Uploader(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Each of the four input values must be present and non-empty. The first missing one returns
     * failure before any network call is made, and any exception thrown while uploading also ends
     * in failure rather than a crash.
     */
    override fun doWork(): Result {
        return try {
            val baseUrl = inputData.getString(KEY_BASE_URL)
            if (baseUrl.isNullOrEmpty()) {
                logger.error("Missing base URL")
                Result.failure()
            } else {
                val clientName = inputData.getString(KEY_CLIENT_NAME)
                if (clientName.isNullOrEmpty()) {
                    logger.error("Missing client name")
                    Result.failure()
                } else {
                    val clientVersion = inputData.getString(KEY_CLIENT_VERSION)
                    if (clientVersion.isNullOrEmpty()) {
                        logger.error("Missing client version")
                        Result.failure()
                    } else {
                        val clientGuid = inputData.getString(KEY_CLIENT_GUID)
                        if (clientGuid.isNullOrEmpty()) {
                            logger.error("Missing client GUID")
                            Result.failure()
                        } else {
                            val networkHelper = NetworkHelper(baseUrl, clientName, clientVersion, clientGuid)

                            // Upload batches until the cache is empty; stop at the first failed batch.
                            do {
                                // Every pass reloads from the cache, so the loop only moves
                                // forward because uploadBatch deletes a batch whenever it returns
                                // true. If that deletion stopped, the same batch would be sent
                                // again and again.
                                val cachedEvents = LocalEventCache.loadCachedEvents(applicationContext, MAX_BATCH_BYTES)

                                if (cachedEvents.isEmpty()) {
                                    return Result.success()
                                }
                            } while (uploadBatch(networkHelper, cachedEvents))

                            // This is reached only when uploadBatch returned false on a
                            // server-side error. The batch stays cached for the next periodic run.
                            Result.failure()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.error("Error occurred when uploading events", e)
            Result.failure()
        }
    }

    companion object {
        private const val WORK_NAME = "omt_uploader"
        private const val KEY_BASE_URL = "key_base_url"
        private const val KEY_CLIENT_NAME = "key_client_name"
        private const val KEY_CLIENT_VERSION = "key_client_version"
        private const val KEY_CLIENT_GUID = "key_client_guid"

        private val logger by lazy { LoggerFactory.getLogger("OMT#Uploader") }

        fun schedule(
            config: OmtAnalyticConfiguration,
            delegate: AnalyticsDelegate
        ) {
            // Cancel any pending uploads.
            WorkManager.getInstance(delegate.context).cancelUniqueWork(WORK_NAME)

            // Setup the new upload work request.
            val workRequest = PeriodicWorkRequest.Builder(
                Uploader::class.java,
                config.uploadFrequencyInMillis,
                TimeUnit.MILLISECONDS
            ).run {
                // WorkManager treats UNMETERED as any unmetered network, not just Wi-Fi.
                val networkType = if (config.uploadWithWifiOnly) {
                    NetworkType.UNMETERED
                } else {
                    NetworkType.CONNECTED
                }
                setConstraints(
                    Constraints.Builder().run {
                        setRequiredNetworkType(networkType)
                        build()
                    }
                )
                setInputData(
                    Data.Builder().run {
                        // These values are copied into the request when it is scheduled. If the
                        // delegate's client info or URL changes later, schedule must be called
                        // again or the worker keeps using the old values.
                        val clientInfo = delegate.clientInfo
                        putString(KEY_BASE_URL, delegate.resolve().baseUrl)
                        putString(KEY_CLIENT_NAME, clientInfo.clientNameValue)
                        putString(KEY_CLIENT_VERSION, clientInfo.clientVersionValue)
                        putString(KEY_CLIENT_GUID, clientInfo.clientGuidValue)
                        build()
                    }
                )
                build()
            }

            // Enqueue the periodic upload, replacing any existing one.
            WorkManager.getInstance(delegate.context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        /**
         * This method makes a blocking network call, so it must not run on the main thread. It
         * reads OmtAnalytics.delegate at call time, so before a delegate is set the call does
         * nothing. The result of uploadBatch is ignored: after a server error the event stays
         * cached and the periodic worker picks it up later.
         */
        @WorkerThread
        internal fun uploadCachedEvent(cachedEvent: LocalEventCache.CachedEvent) {
            try {
                // Use the configuration from the delegate. The delegate may not
                // be set yet, in which case nothing is uploaded.
                val analyticsDelegate = OmtAnalytics.delegate
                if (analyticsDelegate == null) {
                    return
                }
                val clientInfo: OmtClientInfo = analyticsDelegate.clientInfo
                val baseUrl = analyticsDelegate.resolve().baseUrl
                val networkHelper =
                    NetworkHelper(baseUrl, clientInfo.clientNameValue, clientInfo.clientVersionValue, clientInfo.clientGuidValue)
                uploadBatch(networkHelper, listOf(cachedEvent))
            } catch (t: Throwable) {
                // Silence all exception in this context.
            }
        }

        /**
         * The response code decides what happens to the batch. For example, 200 deletes the events
         * and returns true. 400 also deletes them and returns true, because resending the same
         * content would only fail again. 404, 503 or a negative code keep the events and return
         * false, which stops doWork's loop.
         */
        @WorkerThread
        @Throws(IOException::class)
        private fun uploadBatch(
            networkHelper: NetworkHelper,
            cachedEvents: List<LocalEventCache.CachedEvent>
        ): Boolean {
            // Upload the collected events. On success attempt to upload more.
            val events = ArrayList<GenericAnalyticEvent>(cachedEvents.size)
            for (cachedEvent in cachedEvents) {
                events.add(cachedEvent.event)
            }
            var responseCode: Int =
                networkHelper.upload(GenericAnalyticEventRequest(events = events))
            var cleanup = false
            var batchSucessful = false
            // Any negative code falls through to the else branch and is treated like a server
            // error.
            if (responseCode >= 0 && responseCode < 400) {
                // Success
                cleanup = true
                batchSucessful = true
            } else if (responseCode == 400) {
                // Client side error: the server rejected the contents of the
                // upload, so the events are dropped instead of retried.
                logger.warn("Failed to upload analytics due to client side error, response code: $responseCode")
                cleanup = true
                batchSucessful = true
            } else {
                // Server side error: keep the events for a later attempt.
                cleanup = false
                batchSucessful = false
            }
            // Remove the events from the cache unless they need to be retried.
            if (cleanup) {
                // This deletes the exact list that was uploaded, not everything in the cache, so
                // events cached during the upload are kept.
                LocalEventCache.deleteCachedEvents(cachedEvents)
            } else {
                logger.warn("Failed to upload analytics due to server side error, response code: $responseCode")
            }

            return batchSucessful
        }

        /**
         * This limit is passed to loadCachedEvents for each batch in doWork. 1048576 is 1024 ×
         * 1024.
         */
        private const val MAX_BATCH_BYTES = 1048576 // 1mb
    }
}
