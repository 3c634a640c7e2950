package com.garmin.health

/**
 * Extracts the failure reason of the cause, if the cause is a [FailureException].
 */
internal fun TransferFailureException.extractFailureReason(): FailureReason? = ((cause as? FailureException))?.failure
