/*
 * Builds an MVIKotlin store that drives a Garmin device from a test screen. Each intent becomes a
 * coroutine call on GarminService, the stream data service or the query service. Results come back
 * as Msg values, and the reducer appends them to text lists in State. On bootstrap the single Unit
 * action launches two coroutines: one reads the state of every log type and one enables all log
 * types. The companion helpers catch device and connection failures per call, so one failing log
 * type does not stop the loop over the others.
 */
package widgets2

import app.exceptions.BleConnectionException
import app.device.state.DeviceError as DeviceException
import logging.AppLogger
import app.model.LogDataType
import app.model.SamplingRate
import app.elnoro.stream.GarminService
import app.elnoro.stream.ShareGarminQueryService
import app.elnoro.stream.ShareGarminStreamDataService
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import repository.StreamDataRepository

internal class TestDeviceStoreImpl(
    storeFactory: StoreFactory,
    mainContext: CoroutineContext,
    preferences: Preferences,
    garminService: GarminService,
    streamDataRepository: StreamDataRepository,
    shareGarminQueryService: ShareGarminQueryService
) : TestDeviceStore,
    Store<TestDeviceStore.Intent, TestDeviceStore.State, Unit> by storeFactory.create(
        name = "TestDeviceStore",
        initialState = TestDeviceStore.State(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory<TestDeviceStore.Intent, Unit, TestDeviceStore.State, TestDeviceStore.Msg, Unit>(
            mainContext
        ) {
            /**
             * Created once per executor, so the EnableStreaming and DisableStreaming intents act
             * on the same service instance.
             */
            val streamDataService =
                ShareGarminStreamDataService(preferences, garminService, streamDataRepository)

            /**
             * SimpleBootstrapper(Unit) sends this action once when the store starts. The two
             * launches run independently, so the status read may see each log type before or after
             * it is enabled.
             */
            onAction<Unit> {
                launch {
                    checkAllLoggingStatus(this@onAction, garminService)
                }
                launch {
                    enableAllLogTypes(garminService)
                }
            }

            onIntent<TestDeviceStore.Intent> { intent ->
                launch {
                    // Every intent runs in its own launched coroutine, so a slow device call does
                    // not hold up later intents, and lines from several intents can interleave in
                    // the state lists.
                    when (intent) {
                        is TestDeviceStore.Intent.CheckAllLoggingStatus -> {
                            checkAllLoggingStatus(this@onIntent, garminService)
                        }

                        is TestDeviceStore.Intent.DisableAllLogging -> {
                            disableAllLogTypes(garminService)
                        }

                        is TestDeviceStore.Intent.EnableAllLogging -> {
                            enableAllLogTypes(garminService)
                        }

                        is TestDeviceStore.Intent.EnableStreaming -> {
                            enableStreaming(streamDataService)
                        }

                        is TestDeviceStore.Intent.DisableStreaming -> {
                            disableStreaming(streamDataService)
                        }

                        is TestDeviceStore.Intent.GetDeviceStatus -> {
                            // A failure while reading the connection state is turned into a status
                            // line instead of propagating, so the list records the error text.
                            try {
                                val ds = garminService.getConnectionState()
                                dispatch(TestDeviceStore.Msg.DeviceStatusUpdated("Device status: $ds"))
                            } catch (e: Throwable) {
                                dispatch(TestDeviceStore.Msg.DeviceStatusUpdated("Device status error: $e"))
                            }
                        }

                        is TestDeviceStore.Intent.Sync -> syncWithLoggingCoroutine(garminService, this@onIntent)

                        is TestDeviceStore.Intent.QueryData -> {
                            // Whole epoch seconds are used, so the window is exactly 86400
                            // seconds. For example, now = 1000000 queries from 913600 to 1000000.
                            val now = Clock.System.now().epochSeconds
                            // Query the span of 86400 before now up to now
                            shareGarminQueryService.queryNewDataPeriod(now - 86400, now, true)
                        }

                        is TestDeviceStore.Intent.UnpairDevice -> garminService.unpairDevice()
                    }
                }
            }
        },
        reducer = { msg ->
            when (msg) {
                is TestDeviceStore.Msg.PairStatusUpdated -> {
                    // Only the paired flag changes; the display info and both lists are kept.
                    copy(devicePaired = msg.pairStatus)
                }

                is TestDeviceStore.Msg.DeviceInfoUpdated -> {
                    // Updates only the display info; both text lists and devicePaired are kept.
                    copy(
                        deviceDisplayInfo = msg.deviceInfo
                    )
                }

                is TestDeviceStore.Msg.DeviceStatusUpdated -> {
                    // Appends rather than replaces, so every status message adds one entry and
                    // this reducer never shortens the list.
                    copy(deviceStatusList = deviceStatusList + msg.deviceStatus)
                }

                is TestDeviceStore.Msg.LoggingInfoUpdated -> {
                    // Same append rule as the status list: each logging line from the helpers adds
                    // one entry in dispatch order.
                    copy(loggingInfoList = loggingInfoList + msg.loggingInfo)
                }
            }
        }
    ) {

    companion object {

        // Syncs the device and reports its resulting state, or the failure.
        private suspend fun syncWithLoggingCoroutine(service: GarminService, action: CoroutineExecutorScope<TestDeviceStore.State,
                TestDeviceStore.Msg, Nothing, Unit>) {
            try {
                AppLogger.logger.info("TestDeviceStore: Sync")
                // warmUpString runs before the state read; if it throws, the state read is skipped
                // and the exception text is reported instead.
                service.warmUpString()

                val connectionState = service.connectionState()

                // Only the enum name of the connection state is reported, followed by a newline.
                action.dispatch(TestDeviceStore.Msg.DeviceStatusUpdated("${connectionState.name}\n"))

            } catch (e: Throwable) {
                action.dispatch(TestDeviceStore.Msg.DeviceStatusUpdated("$e\n"))
            }
        }

        /**
         * Reports progress through the executor scope rather than returning a value, so callers
         * get one header line followed by one line per LogDataType.
         */
        private suspend fun checkAllLoggingStatus(
            emit: CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg, Nothing, Unit>,
            garminService: GarminService
        ) {
            emit.dispatch(TestDeviceStore.Msg.LoggingInfoUpdated("Checking all Logging status"))
            LogDataType.values().forEach { logDataType ->
                try {
                    // Catching Throwable per type means an error on one log type becomes its own
                    // line and the loop continues with the next type.
                    val ls = garminService.getLogState(logDataType.logType)
                    emit.dispatch(TestDeviceStore.Msg.LoggingInfoUpdated("$logDataType : $ls\n"))
                } catch (e: Throwable) {
                    emit.dispatch(TestDeviceStore.Msg.LoggingInfoUpdated("$logDataType : $e\n"))
                }
            }
        }

        /**
         * Only DeviceException and BleConnectionException are caught; each is logged and the loop
         * moves on. Any other exception ends the loop and propagates to the launching coroutine.
         */
        private suspend fun disableAllLogTypes(garminService: GarminService) {
            val logTypes =
                LogDataType.values().map { logType -> logType.logType }
            logTypes.forEach { logType ->
                try {
                    // Failures here are only logged, so State shows nothing; a
                    // CheckAllLoggingStatus intent is needed to see the outcome.
                    garminService.disableLogType(logType)
                } catch (e: DeviceException) {
                    AppLogger.error("disable log type $logType failed", e)
                } catch (e: BleConnectionException) {
                    AppLogger.error("disable log type $logType failed", e)
                }
            }
        }

        private suspend fun enableAllLogTypes(garminService: GarminService) {
            val logTypes = LogDataType.values().map { x -> x.logType }
            logTypes.forEach { logType ->
                try {
                    // Each log type is enabled with null as the second argument; errors follow the
                    // same per-type log-and-continue rule as disabling.
                    garminService.enableLogType(logType, null)
                } catch (e: DeviceException) {
                    AppLogger.error("enable log type $logType failed", e)
                } catch (e: BleConnectionException) {
                    AppLogger.error("enable log type $logType failed", e)
                }
            }
        }

        private suspend fun disableStreaming(streamService: ShareGarminStreamDataService) {
            try {
                // Errors of the two caught types are logged only and never reach State.
                streamService.disableAllStreaming()
            } catch (e: DeviceException) {
                AppLogger.error("disableStreaming", e)
            } catch (e: BleConnectionException) {
                AppLogger.error("disableStreaming", e)
            }
        }

        /**
         * Enabling streaming here consists solely of setting the sample rate to
         * SamplingRate._50Hz. This function is not suspending, unlike disableStreaming.
         */
        private fun enableStreaming(streamService: ShareGarminStreamDataService) {
            try {
                streamService.setSampleRate(sampleRate = SamplingRate._50Hz)
            } catch (e: DeviceException) {
                AppLogger.error("enableStreaming", e)
            } catch (e: BleConnectionException) {
                AppLogger.error("enableStreaming", e)
            }
        }
    }
}
