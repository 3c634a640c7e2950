/*
 * Runs wellness processing as a sync operation that expires after 30 seconds. It starts async
 * processing for the device's address and unit id, awaits the result, and hands each weight
 * reading to every biometrics listener. Listener work is posted to the handler and then runs in a
 * coroutine that computes user-specific data. The stored deferred lets isRunning and cancel act on
 * the processing in flight.
 */
package com.garmin.health

import android.os.Handler
import com.garmin.health.HealthDataApis.UserSettingsApi
import com.garmin.health.settings.UserSettings
import com.garmin.health.sync.BiometricsSyncListener
import com.garmin.health.sync.WeightScaleData
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal class WellnessSyncProcessingOperation(
    val handler: Handler,
    val device: Device,
    private val wellnessProcessingCapability: ProcessingCapability<AuditedWeightScales>,
    private val userSettingsCapability: () -> UserSettingsApi,
    val biometricListeners: () -> Set<BiometricsSyncListener>,
    private val priority: Int
) : ExpiringSyncOperation(
    name = "WELLNESS_PROCESSING",
    priority = priority,
    timeout = 30.seconds // expire operation after 30 seconds
) {

    /**
     * Null until runOperation starts processing; while null, isRunning is false and cancel only
     * reaches the base class.
     */
    private var currentOperation: Deferred<AuditedWeightScales?>? = null
    private val scope = CoroutineScope(CoroutineName("WellnessSyncProcessingOperation") + Dispatchers.Default)

    companion object {
        val LOG = Logger.forClass(WellnessSyncProcessingOperation::class.java)
    }

    override fun isRunning(): Boolean =
        currentOperation?.isActive ?: false

    override fun cancel(
        explicit: Boolean,
        timesOut: Boolean
    ) {
        LOG.info("SyncTesting: Wellness Processing has been cancelled!")
        currentOperation?.cancel(
            "Wellness processing operation has been cancelled explicit=$explicit, timesOut=$timesOut"
        )
        super.cancel(explicit, timesOut)
    }

    override suspend fun runOperation(onProgress: (Int) -> Unit): SyncOperationResult {
        LOG.info("SyncTesting: Wellness Processing has Started!")
        // Both callbacks report activity through operationDidProgress; only the second forwards a
        // progress value to onProgress.
        val operation: Deferred<AuditedWeightScales?>? = wellnessProcessingCapability.processAsync(
            device.address(),
            device.unitId(),
            { operationDidProgress() },
            { progress ->
                onProgress(progress)
                operationDidProgress()
            }
        )
        currentOperation = operation
        // A null deferred or a null result yields no readings and a SyncOperationResult with a null source.
        val status = operation?.await()
        LOG.info("SyncTesting: Finished Awaiting Wellness Processing!")
        status?.weightScaleData?.forEach {
            // Null readings are skipped, and the settings API is fetched anew for each reading.
            it?.let { data -> onWeightData(data, userSettingsCapability()) }
        }
        LOG.info("SyncTesting: Wellness Processing has Completed!")
        return SyncOperationResult(status?.source)
    }

    private fun onWeightData(data: WeightScaleData, userSettingsApi: UserSettingsApi) {
        notifyListeners {
            scope.launch {
                // A listener's own settings take precedence; only when it returns null are
                // settings fetched from the API with a blocking get.
                val userSettings = it.getUserSettings(device)

                // A failed fetch, failed cast or failed calculation is reported to that listener,
                // passing the throwable's cause when present.
                runCatching {
                    val settings = userSettings
                        ?: userSettingsApi.getUserSettings(device.unitId()).get() as UserSettings
                    val userData = data.calculateForUser(settings)
                    it.onBiometricsData(device, userData)
                }.onFailure { throwable ->
                    it.onBiometricsFailure(device, throwable.cause ?: throwable)
                }
            }
        }
    }

    private fun notifyListeners(action: (BiometricsSyncListener) -> Unit) {
        // The listener set is read on each call, and each listener gets its own handler post.
        biometricListeners.invoke().forEach { handler.post { action(it) } }
    }
}
