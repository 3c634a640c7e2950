/*
 * Maps each DeviceDevelopAction to a call on the NativeElnoroService, without emitting messages or
 * changing store state; results only reach the log. Most branches launch a coroutine in the
 * executor scope, so invoke returns before the device call finishes, and several launched calls
 * can run at once. Reset is the one branch with state: a flag held by this handler instance keeps
 * it from registering more than one data listener. Several actions hand the service to top-level
 * suspend helpers.
 */
package develop.store

import app.device.state.DeviceState
import app.elnoro.stream.NativeElnoroService
import apimodel.StreamDataType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.AppLogger
import kotlinx.datetime.Instant

class IntentHandler(
    private val service: NativeElnoroService
) : (CoroutineExecutorScope<DeviceDevelopStore.State, DeviceDevelopStore.State, Nothing, Unit>, DeviceDevelopStore.DeviceDevelopAction) -> Unit {
    /**
     * Set by the first Reset and never cleared, so it lasts for the life of this handler instance.
     */
    private var dataListenerAdded = false

    override fun invoke(scope: CoroutineExecutorScope<DeviceDevelopStore.State, DeviceDevelopStore.State, Nothing, Unit>, action: DeviceDevelopStore.DeviceDevelopAction) {
        when (action) {
            DeviceDevelopStore.DeviceDevelopAction.Reset -> {
                // Without this early return, each Reset would register one more listener on the
                // service.
                if (dataListenerAdded) return
                dataListenerAdded = true
                service.addDataListener { elnoroDataEvent ->
                    val dtoName = elnoroDataEvent.type
                    val senseSample = elnoroDataEvent.evt
                    // Gson turns the event payload into a JSON tree; getAsJsonObject throws if the
                    // tree is not an object, for example when the payload is null.
                    val data = Gson().toJsonTree(senseSample).getAsJsonObject().toString()
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Load -> {
                // Called directly rather than launched, so resetPairing is a plain function and
                // finishes before invoke returns.
                service.resetPairing()
            }

            DeviceDevelopStore.DeviceDevelopAction.ScanStart -> {
                // This is the only helper that also receives the executor scope.
                scope.launch { scanStartCoroutine(scope, service) }
            }

            DeviceDevelopStore.DeviceDevelopAction.Clear -> {
                scope.launch { clearCoroutine(service) }
            }

            DeviceDevelopStore.DeviceDevelopAction.ScanStop -> {
                scope.launch {
                    service.disconnect()
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Disconnect -> {
                scope.launch {
                    service.unpairDevice()
                }


            }

            DeviceDevelopStore.DeviceDevelopAction.Unsubscribe -> {
                scope.launch {

                    // The device clock is reported in microseconds
                    service.getDeviceClock()?.let {
                        // Integer division turns microseconds into milliseconds and drops the
                        // remainder, so 1_700_000_000_123_456 becomes 1_700_000_000_123. A null
                        // clock skips the log entirely.
                        val d = Instant.fromEpochMilliseconds(it.utcTime / 1000)
                        AppLogger.info("deviceTime: ${d}")
                    }
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Stop -> {
                scope.launch {
                    service.syncLogDataTime()

                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Subscribe -> {
                scope.launch {
                    try {
                        // A failure of the diagnostics call is logged; cancellation is passed on.
                        service.getDeviceDiagnostics()
                    } catch (E: CancellationException) {
                        // CancellationException is itself an Exception, so it is rethrown first;
                        // otherwise the next catch would log and swallow a cancel of the
                        // coroutine.
                        throw E
                    } catch (E: Exception) {
                        AppLogger.error(E.toString())
                    }
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Refresh -> {
                scope.launch {
                    // The raw HR read completes and is logged before the subscription starts,
                    // since both run in order inside one coroutine.
                    AppLogger.info(
                    "Hr info: ${
                        service.getSensorRawData(StreamDataType.HR)
                    }"
                )
                service.subscribeHr(ExecutorSetup::onResult) {
                }
            }}

            DeviceDevelopStore.DeviceDevelopAction.Deselect -> {
                scope.launch {
                    scanStateCoroutine(service)
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Save -> {
                scope.launch {
                    accInfoCoroutine(service)
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Select -> {
                scope.launch {
                    refreshCoroutine(service)
                }
            }

            is DeviceDevelopStore.DeviceDevelopAction.UnsubscribeSystemState -> {
                // Matched by type rather than by value because this action carries data, which is
                // passed on to the helper.
                scope.launch { unsubscribeCoroutine(service, action) }
            }

            DeviceDevelopStore.DeviceDevelopAction.Start -> {
                scope.launch { startCoroutine(service) }
            }

            DeviceDevelopStore.DeviceDevelopAction.Pair -> {
                scope.launch {
                    pairCoroutine(service)
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Connect -> {
                scope.launch {
                    connectCoroutine(
                        service
                    )
                }
            }

            DeviceDevelopStore.DeviceDevelopAction.Unpair -> {
                scope.launch {
                    // The first callback logs at info level and the second at error level.
                    unpairCoroutine(service, {
                        AppLogger.info(
                            it.toString()
                        )
                    }, {
                        AppLogger.error(it.toString())
                    })
                }
            }
        }
    }
    /**
     * Both functions write only the Boolean result at info level; the DeviceState argument does
     * not reach the log.
     */
    companion object {
        // Logs the outcome of a device operation
        fun forwardResult(it: Boolean, it1: DeviceState) {
            AppLogger.info("result:$it")
        }

        fun forwardResultAlt(it: Boolean, it1: DeviceState) {
            AppLogger.info("result:$it")
        }
    }
}
