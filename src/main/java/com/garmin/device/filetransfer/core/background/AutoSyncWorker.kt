package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.health.BackgroundTransferNotification
import com.garmin.health.DeviceInfo
import com.garmin.health.DeviceSyncRegistry
import androidx.annotation.Keep
import com.garmin.health.SyncOptions
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

/**
 * Periodic worker that runs the automatic background file transfer, scheduled through the WorkManager
 */
@Keep
internal class AutoSyncWorker(context: Context, params: WorkerParameters) : BackgroundTransferWorker(context, params) {

    /**
     * Every device in an automatic cycle is synced with NO_CACHE_ALLOWED.
     */
    override fun createDeviceSyncHandle(device: DeviceInfo): SyncOptions? =
        SyncOptions(SyncOptions.Builder(preferCachedSources = SyncOptions.CachePreference.NO_CACHE_ALLOWED))

    override suspend fun runSyncCycle(): Result? {
        val now: Long = System.currentTimeMillis()
        // Around midnight the cycle returns without calling the base sync.
        return if (BackgroundTransferScheduler.isQuietHours(now)) {
            LOG.info("Skip automatic try around midnight")
            Result.success()
        } else {
            super.runSyncCycle()
        }
    }

    companion object {

        private const val WORKER_NAME = "AutoSyncTransferWorker"
        private const val WORK_NAME = "background_auto_sync"

        private val LOG = LoggerFactory.getLogger("CFT#$WORKER_NAME")

        /**
         * Schedule a recurring background file transfer using WorkManager.
         *
         * @param context the application context
         * @param intervalMsec the milliseconds between each run
         * @param backgroundTransferNotification optional notification handed to the worker's input data
         * @param requiredNetworkType the network type required to run the work
         */
        @Keep
        fun schedule(
            context: Context,
            intervalMsec: Long,
            backgroundTransferNotification: BackgroundTransferNotification? = null,
            requiredNetworkType: NetworkType = NetworkType.CONNECTED
        ) {
            val networkConstraints = Constraints.Builder().setRequiredNetworkType(requiredNetworkType).build()

            // Any exception while reading the registry's retry settings falls back to 300000 ms,
            // which is 5 minutes.
            val backoffMillis =
                runCatching {
                    DeviceSyncRegistry.getInstance().getSession().getEffectiveFailurePolicy().getRetryDelay()
                }.getOrDefault(300000L)

            // The same backoffMillis value is passed twice: as the initial delay and as the LINEAR backoff delay.
            val syncBackgroundWorker: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(
                    AutoSyncWorker::class.java,
                    intervalMsec,
                    TimeUnit.MILLISECONDS
                ).setConstraints(networkConstraints).setInitialDelay(
                    backoffMillis,
                    TimeUnit.MILLISECONDS
                )
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        backoffMillis,
                        TimeUnit.MILLISECONDS
                    )
                    .setInputData(
                        createInputData(WORKER_NAME, backgroundTransferNotification).build()
                    ).build()

            // REPLACE under a fixed unique name means calling schedule again swaps in the new
            // interval and constraints instead of adding a second periodic worker.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, syncBackgroundWorker)
                .also {
                    // Integer division truncates here, so 90000 ms is logged as 1 min.
                    LOG.debug("Scheduled auto sync ${intervalMsec / 60000} min ${it.result}")
                }
        }

        /**
         * Cancels an earlier scheduled background transfer
         */
        fun cancel(context: Context) {
            // This uses the same unique work name as schedule.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
