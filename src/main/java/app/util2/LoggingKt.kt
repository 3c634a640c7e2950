/*
 * An internal configure hook that takes an AppLogger but has an empty body.
 */
package app.util2

import logging.AppLogger

internal fun configure(logger: AppLogger) {
}
