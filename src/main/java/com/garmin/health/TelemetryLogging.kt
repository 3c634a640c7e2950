package com.garmin.health

import org.slf4j.Logger

/*
 * Short forms of the slf4j levels, as the Wi-Fi setup handler writes its telemetry log.
 */

internal fun Logger.d(message: String) = debug(message)

internal fun Logger.i(message: String) = info(message)

internal fun Logger.w(message: String) = warn(message)

internal fun Logger.e(message: String, t: Throwable) = error(message, t)
