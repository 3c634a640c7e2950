package com.garmin.health

/**
 * Exception with a message and an optional cause.
 *
 * @param message Error description
 * @param cause Optional underlying exception
 */
class FirmwareCheckException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
