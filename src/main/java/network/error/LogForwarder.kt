package network.error

import ep.RequestLogger
import logging.AppLogger

/**
 * Forwards every request log message to AppLogger at warning level.
 */
class LogForwarder : RequestLogger {
    override fun log(message: String) {
        AppLogger.w(message)
    }
}
