package com.garmin.health

/**
 * Carries a message and an optional cause up as a TransferFailureException.
 */
class MessageException(msg: String, cause: Throwable?) : TransferFailureException(msg, cause)
