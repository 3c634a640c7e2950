package develop.store

import apimodel.LoggingConfig
import app.elnoro.stream.NativeElnoroService
import logging.AppLogger

/**
 * Turns on the sensor's heart-rate logging; the outcome is only logged.
 */
internal suspend fun startCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.enableLogData(LoggingConfig.hrConfig) { success, state ->
        AppLogger.info("enable log result:$success $state")
    }
}
