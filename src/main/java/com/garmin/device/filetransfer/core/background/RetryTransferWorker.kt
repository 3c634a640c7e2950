/*
 * Schedules a one-shot, network-constrained WorkManager job that reruns a background transfer for
 * one connection after a given delay. enqueueRetry builds the request with the delay used both as
 * the initial wait and as the linear backoff step. It attaches input data from createInputData and
 * enqueues it under a name unique to the connection, so the chosen ExistingWorkPolicy decides how
 * it combines with a pending retry for that same connection. The worker itself inherits its
 * behaviour and only overrides createDeviceSyncHandle to return null.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.health.BackgroundTransferNotification
import com.garmin.health.DeviceInfo
import androidx.annotation.Keep
import com.garmin.health.SyncOptions
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

@Keep
class RetryTransferWorker(
    context: Context,
    params: WorkerParameters
) :
    BackgroundTransferWorker(context, params) {

    override fun createDeviceSyncHandle(device: DeviceInfo): SyncOptions? = null

    companion object {
        private val LOGGER = LoggerFactory.getLogger("CFT#$TAG")
        private const val TAG = "RetryTransferWorker"
        /**
         * The connection id is appended to this prefix, giving one unique work chain per
         * connection.
         */
        private const val UNIQUE_WORK_PREFIX = "background_retry_transfer"

        @Keep
        fun enqueueRetry(
            context: Context,
            delayMillis: Long,
            connectionId: String,
            androidNotification: BackgroundTransferNotification? = null,
            requiredNetworkType: NetworkType = NetworkType.CONNECTED,
            existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
        ) {
            // The job runs only once the required network type is available; by default that is
            // any connection.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(requiredNetworkType)
                .build()

            // Warn about policies that may cause functional issues, but allow if set
            when (existingWorkPolicy) {
                ExistingWorkPolicy.KEEP -> {
                    LOGGER.warn("Using KEEP policy may delay transfers if existing worker already running")
                }
                ExistingWorkPolicy.APPEND -> {
                    LOGGER.warn("Using APPEND policy may delay transfers if existing worker encounters issue")
                }
                // REPLACE and APPEND_OR_REPLACE are not warned about
                else -> { }
            }

            // The same millisecond value sets the first wait and the linear backoff increment. A
            // failed run therefore waits roughly one more delay for each attempt.
            val request = OneTimeWorkRequest.Builder(RetryTransferWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    delayMillis,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(
                    createInputData(TAG, androidNotification, connectionId)
                        .build()
                )
                .build()

            // Enqueueing under the per-connection name lets the policy replace or append to a
            // retry already queued for that connection, while other connections stay unaffected.
            val op =
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        UNIQUE_WORK_PREFIX + connectionId,
                        existingWorkPolicy,
                        request
                    )
            // Integer division truncates, so a 90000 ms delay logs as 1 min and anything under
            // 60000 ms logs as 0.
            LOGGER.info("Scheduled auto sync ${delayMillis / 60000} min ${op.result}")
        }
    }
}
