/*
 * Asks a device, on the IO dispatcher, for the status of one logging type and turns the callback
 * into a suspending result. The result is the interval when logging is enabled, 0 when no interval
 * was reported, or -1 when logging is disabled. Failures become DeviceError throwables, split into
 * retry, device-state and unavailable-type cases. A second resume with a failure is only logged,
 * so it does not crash.
 */
package app.device.mapping

import app.device.state.DeviceError
import app.device.state.LoggingTypeUnavailableError
import app.device.state.DeviceState
import app.device.state.RetryState
import app.device.state.UnexpectedException
import com.garmin.health.Device
import com.garmin.health.DeviceManager
import com.garmin.health.Failure
import com.garmin.health.Success
import com.garmin.health.customlog.LoggingError
import com.garmin.health.customlog.LoggingType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun DeviceManager.checkLoggingState(
    device: Device,
    type: LoggingType
): Int {
    // A null list of supported types means the device is not ready yet, so the caller is told to
    // retry with DeviceNotReady before any status call is made.
    device.supportedLoggingTypes() ?: throw RetryState.RetryCheckLoggingState(
        DeviceState.DeviceNotReady
    )
    return withContext(Dispatchers.IO) {
        // suspendCoroutine bridges the callback: the coroutine stays suspended until the callback
        // resumes it.
        suspendCoroutine { cont ->
            device.getLoggingStatus(type) {
                when (it) {
                    is Success -> {
                        it.component1().run {
                            when {
                                // For example, enabled with interval 60 resumes 60, enabled with
                                // no interval resumes 0, and disabled resumes -1 whatever the
                                // interval.
                                enabled -> cont.resume(interval ?: 0)
                                else -> cont.resume(-1)
                            }
                        }
                    }
                    is Failure -> {
                        when (val error = it.component1()) {
                            // Syncing and disconnection are reported as device states, not as
                            // retries.
                            LoggingError.BUSY_SYNCING -> {
                                cont.resumeWithFailure(
                                    DeviceState.DeviceSyncing
                                )
                            }
                            LoggingError.DEVICE_DISCONNECTED -> {
                                cont.resumeWithFailure(
                                    DeviceState.DeviceDisconnected
                                )
                            }
                            // These two errors are passed to the continuation as a retry.
                            LoggingError.LOGGING_NOT_READY_RESETTING, LoggingError.TIMEOUT -> {
                                cont.resumeWithFailure(
                                    RetryState.RetryCheckLoggingState(DeviceState.DeviceNotReady)
                                )
                            }
                            // An unavailable logging type is reported as LoggingTypeUnavailableError.Pairing.
                            LoggingError.TYPE_UNAVAILABLE -> {
                                cont.resumeWithFailure(
                                    LoggingTypeUnavailableError.Pairing
                                )
                            }
                            else -> {
                                // Any other logging error is wrapped with the logging type's name
                                // so the failure can be traced.
                                val message =
                                    "get ${type.name} logging status error: $error"
                                cont.resumeWithFailure(
                                    UnexpectedException(message = message)
                                )
                            }
                        }
                    }
                    else -> {
                        // Any result that is neither Success nor Failure goes through a plain
                        // resumeWithException, so a second resume here is not caught.
                        cont.resumeWithException(
                            UnexpectedException(
                                message = "check logging get null result after api call"
                            )
                        )
                    }
                }
            }
        }
    }
}

// A second resume fails with IllegalStateException; it is only logged.
private fun Continuation<Int>.resumeWithFailure(
    throwable: DeviceError
) {
    // The original throwable, not the IllegalStateException, is logged, so the failure that could
    // not be delivered stays visible.
    try {
        resumeWithException(throwable)
    } catch (e: IllegalStateException) {
        AppLogger.error(
            message = "Unexpected checkLoggingState failure after continuation already resumed",
            throwable = throwable
        )
    }
}
