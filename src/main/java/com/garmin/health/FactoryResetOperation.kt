package com.garmin.health

import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.bluetooth.PairingFailedException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * [PairingOperation] that performs a factory reset of a device.
 *
 * @param connectionId the connectionId to be serviced.
 * @param productId identifies the product id to be factory reset.
 * @param deviceDefinitions provides the product ids of the device models.
 * @param factoryResetEventCallback decides whether the reset goes ahead and is told when it timed out.
 * @param waitForReconnect waits for the device to reconnect.
 */
public class FactoryResetOperation(
    connectionId: String,
    private val productId: String?,
    private val deviceDefinitions: DeviceRepository,
    private val factoryResetEventCallback: FactoryResetEventCallback,
    private val waitForReconnect: (() -> Unit) -> Deferred<Boolean>,
) : PairingOperation(connectionId = connectionId) {

    override val deviceAddress: String
        get() = NAME

    /**
     * Built once at construction; a model with no config adds no ids.
     */
    private val vivosmartIds: List<Int> =
        DeviceModel.VIVOSMART_FAMILY.map {
            deviceDefinitions.getDeviceConfig(it)?.productNumbers()?.toList() ?: emptyList()
        }.flatten()

    private val vivofitIds: List<Int> =
        DeviceModel.VIVOFIT_FAMILY.map {
            deviceDefinitions.getDeviceConfig(it)?.productNumbers()?.toList() ?: emptyList()
        }.flatten()

    /**
     * Called before run; only products whose ids appear in a vivosmart or vivofit config can be
     * reset.
     */
    override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager): Boolean {
        val productIds = vivosmartIds.union(vivofitIds)
        // Elvis binds tighter than "in", so a null or non-numeric productId is tested as
        // Int.MIN_VALUE.
        return productId?.toIntOrNull() ?: Int.MIN_VALUE in productIds
    }

    override suspend fun run(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        intermediateProgress: (Long, Long) -> Unit,
    ) {
        try {
            // The callback gets TIMEOUT_SECONDS (30 s) to decide; past that withTimeout throws
            // TimeoutCancellationException.
            val result = withTimeout(TIMEOUT_SECONDS.seconds) { factoryResetEventCallback.shouldReset() }
            if (result) {
                doRun(state, helper, intermediateProgress)
            } else {
                LOG.warn("Factory reset skipped by partner app callback.")
            }
        } catch (e: Throwable) {
            // Any failure other than the decision timeout is logged and rethrown unchanged.
            if (e !is TimeoutCancellationException) {
                LOG.error("Error occurred processing factory reset request operation.", e)
                throw e
            }
            // A timeout is reported to the callback, then surfaced as a pairing failure.
            factoryResetEventCallback.onTimeout()
            throw PairingFailedException(FailureCode.FACTORY_RESET_REQUEST_NO_RESPONSE)
        }
    }

    private suspend fun doRun(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        onProgress: (Long, Long) -> Unit,
    ) {
        val util = helper.deviceDelegate
        try {
            util.connectWithState(state.connectionId, SystemEvent.FACTORY_RESET)

            // vivofit devices additionally get a sync failure event after a short delay.
            if (productId?.toIntOrNull() in vivofitIds) {
                delay(1.seconds)
                util.connectWithState(state.connectionId, SystemEvent.SYNC_FAIL)
            }
        } catch (t: Throwable) {
            // Errors while signalling the reset are only logged, so the reconnect wait and
            // PAIR_START still happen.
            LOG.warn("Caught an error processing the factory reset operation, continuing anyway -- ${t.message}")
        }
        // Suspends until the device reconnects; the Boolean result is ignored and PAIR_START is
        // always sent.
        waitForReconnect(FactoryResetSyncAction(util, state)).await()
        util.connectWithState(state.connectionId, SystemEvent.PAIR_START)
    }

    public companion object {
        public const val NAME: String = "FACTORY_RESET"
        private const val TIMEOUT_SECONDS = 30L

        public val LOG: Logger = Logger.forClass(FactoryResetOperation::class.java)
    }
}
