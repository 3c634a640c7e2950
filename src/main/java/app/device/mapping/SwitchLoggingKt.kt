/*
 * Turns logging on or off for several logging types on one device, one type after another, and
 * suspends on each device callback. Requested types the device does not support are dropped. Each
 * remaining type is set with or without an interval. processResult resumes normally only when the
 * reported state matches the request, so the first mismatch or failure ends the loop and the
 * remaining types are not set.
 */
package app.device.mapping

import app.device.state.LoggingTypeUnavailableError
import app.device.state.DeviceState
import app.device.state.UnexpectedException
import com.garmin.health.Device
import com.garmin.health.DeviceManager
import com.garmin.health.GarminHealthResult
import com.garmin.health.Success
import com.garmin.health.customlog.LoggingConfiguration
import com.garmin.health.customlog.LoggingError
import com.garmin.health.customlog.LoggingType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun DeviceManager.switchLogging(
    device: Device,
    loggingSources: Map<LoggingType, Int>,
    enabled: Boolean
) {

    // Unlike checkLoggingState, a null list is thrown directly as DeviceNotReady and is not
    // wrapped in a retry.
    val deviceLoggingSources = device.supportedLoggingTypes()
        ?: throw DeviceState.DeviceNotReady
    // Keeps only the requested types the device supports; only these are switched, and Pairing is
    // thrown when none of them are supported.
    val optionalLoggingSources = loggingSources
        .mapNotNull {
            when (deviceLoggingSources.contains(it.key)) {
                true -> it.key to it.value
                else -> null
            }
        }.toMap()
    if (optionalLoggingSources.isEmpty()) {
        throw LoggingTypeUnavailableError.Pairing
    }
    withContext(Dispatchers.IO) {
        // The loop runs over the supported sources, one source at a time.
        optionalLoggingSources.forEach { (source, interval) ->
            val finalInterval = when {
                // Types in noIntervalSources get no interval at all. A value of -1 means the
                // type's default is used, and any other value is sent as given. For example, a
                // requested -1 for a type whose defaultInterval is 30 sends 30.
                LoggingType.CREATOR.noIntervalSources
                    .contains(source) -> {
                    null
                }
                interval == -1 -> {
                    source.defaultInterval
                }
                else -> interval
            }
            when (finalInterval) {
                // A null interval uses setLogging, otherwise setLoggingWithInterval; the result is
                // only awaited and is not used further.
                null -> suspendCoroutine<GarminHealthResult<LoggingConfiguration, out LoggingError>> {
                    device.setLogging(
                        source,
                        enabled
                    ) { result -> it.processResult(result = result, source = source, enabled = enabled) }
                }
                else -> suspendCoroutine<GarminHealthResult<LoggingConfiguration, out LoggingError>> {
                    device.setLoggingWithInterval(
                        source,
                        enabled,
                        finalInterval
                    ) { result -> it.processResult(result = result, source = source, enabled = enabled) }
                }
            }
        }
    }
}

// Only a Success result resumes the continuation normally; any other result resumes it with an exception.
private fun Continuation<GarminHealthResult<LoggingConfiguration, out LoggingError>>.processResult(
    result: GarminHealthResult<LoggingConfiguration, out LoggingError>?,
    source: LoggingType,
    enabled: Boolean
) {
    when (result) {
        is Success -> {
            when {
                // A Success still fails when the returned configuration's enabled flag differs
                // from the requested one, for example when true is asked for and false comes back.
                enabled && !result.component1().enabled
                || !enabled && result.component1().enabled -> {
                    val message = "Error: failed to set ${source.name} logging to $enabled"
                    resumeWithException(UnexpectedException(message = message))
                }
                else -> {
                    AppLogger.info(
                        message = "result: $result, source: ${source.name}, isOn: $enabled"
                    )
                    resume(result)
                }
            }
        }
        else -> {
            // Failures and null results both land here, and the result is included in the message.
            val message = "Error: failed to set ${source.name} logging to $enabled, result: $result"
            resumeWithException(UnexpectedException(message = message))
        }
    }
}
