package app.util2

import logging.AppLogger

/**
 * Does nothing on this platform; the given logger is never used.
 */
internal actual fun configure(logger: AppLogger) {
}
