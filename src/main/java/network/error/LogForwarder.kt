/*
 * Routes each Ktor client log message to the app logger as a warning.
 */
package network.error

import io.ktor.client.plugins.logging.Logger as RequestLogger
import logging.AppLogger

class LogForwarder : RequestLogger {
    override fun log(message: String) {
        AppLogger.w(message)
    }
}
