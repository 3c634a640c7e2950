/*
 * Turns each device test intent into a coroutine launched on the store's executor scope. For the
 * streaming and logging intents, it appends a log line to the state through AppendLog, then calls
 * the matching helper with the stream-data or Garmin service. Separate taps start separate
 * coroutines, which may interleave at their suspension points.
 */
package widgets2

import app.elnoro.stream.GarminService
import app.elnoro.stream.ShareGarminQueryService
import app.elnoro.stream.ShareGarminStreamDataService
import kotlinx.coroutines.launch
import logging.AppLogger
import kotlinx.datetime.Clock
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal class DeviceIntentHandler(
    private val garminService: GarminService,
    private val streamDataService: ShareGarminStreamDataService,
    private val queryService: ShareGarminQueryService,
) {

    /**
     * Returns at once. All work runs in the launched coroutines, which live only as long as the
     * scope they are launched on.
     */
    fun handleIntent(
        scope: CoroutineExecutorScope<DeviceStore.State, DeviceStore.StepLogMessage, Nothing, Unit>,
        intent: DeviceStore.Intent
    ) {
        when (intent) {
            // The AppendLog line is dispatched before the service call, so the log shows the step
            // even when the call then fails.
            DeviceStore.Intent.EnableStreaming -> scope.launch {
                // Failures here are logged and not rethrown. The CheckLogging branch has no such
                // catch (nor had Sync, QueryData and UnpairDevice, now in TestDeviceStoreImpl).
                try {
                    AppLogger.info("TestDeviceStore: EnableStreaming")
                    scope.dispatch(DeviceStore.StepLogMessage.AppendLog("EnableStreaming\n"))
                    enableStreaming(streamDataService)
                } catch (e: Throwable) {
                    AppLogger.error("EnableStreaming failed", e)
                }
            }
            // Logging is checked right after the change so the log shows the state it led to. If
            // enableLogging throws, the check is skipped and only the error is logged.
            DeviceStore.Intent.EnableLogging -> scope.launch {
                try {
                    AppLogger.info("TestDeviceStore: EnableLogging")
                    scope.dispatch(DeviceStore.StepLogMessage.AppendLog("Enabling All Logging\n"))
                    enableLogging(garminService)
                    checkLogging(scope, garminService)
                } catch (e: Throwable) {
                    AppLogger.error("enable logging failed", e)
                }
            }
            DeviceStore.Intent.DisableStreaming -> scope.launch {
                try {
                    AppLogger.info("TestDeviceStore: DisableStreaming")
                    scope.dispatch(DeviceStore.StepLogMessage.AppendLog("DisableStreaming\n"))
                    disableStreaming(streamDataService)
                } catch (e: Throwable) {
                    AppLogger.error("DisableStreaming failed", e)
                }
            }
            // Same order as EnableLogging: change first, then checkLogging reads back the result.
            DeviceStore.Intent.DisableLogging -> scope.launch {
                try {
                    AppLogger.info("TestDeviceStore: DisableLogging")
                    scope.dispatch(DeviceStore.StepLogMessage.AppendLog("Disabling All Logging\n"))
                    disableLogging(garminService)
                    checkLogging(scope, garminService)
                } catch (e: Throwable) {
                    AppLogger.error("disable logging failed", e)
                }
            }
            // Hands the same scope and Garmin service to ObserveSyncCoroutine, with no AppendLog
            // line first.
            DeviceStore.Intent.CheckLogging -> scope.launch { ObserveSyncCoroutine(scope, garminService) }
        }
    }
}
