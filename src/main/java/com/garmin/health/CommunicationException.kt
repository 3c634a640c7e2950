package com.garmin.health

/**
 * Talking to the device failed: it is not connected, the link was lost or the request could not
 * be sent.
 */
open class CommunicationException @JvmOverloads constructor(
    msg: String = "Device communication failed",
    e: Throwable? = null,
) : TransferFailureException(msg, e)
