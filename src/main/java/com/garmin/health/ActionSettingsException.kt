package com.garmin.health

/**
 * Action-settings failures surface as a TransferFailureException, with an optional cause.
 */
class ActionSettingsException(msg: String, cause: Throwable?) : TransferFailureException(msg, cause)
