package com.garmin.health

/**
 * Failure on the device link: authentication, pairing or a core request the device did not answer.
 */
open class DeviceHandshakeException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)
