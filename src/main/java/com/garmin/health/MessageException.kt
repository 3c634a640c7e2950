package com.garmin.health

/**
 * Carries a message and an optional cause up as a SyncException2.
 */
class MessageException(msg: String, cause: Throwable?) : SyncException2(msg, cause)
