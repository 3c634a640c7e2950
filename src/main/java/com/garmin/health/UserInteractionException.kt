package com.garmin.health

/**
 * The transfer ended because of a user or app action (cancelled by the app), not a device or
 * transfer fault.
 */
class UserInteractionException(msg: String, cause: Throwable?) : TransferFailureException(msg, cause)
