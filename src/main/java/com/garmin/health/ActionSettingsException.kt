package com.garmin.health

/**
 * Action-settings failures surface as a SyncException2, with an optional cause.
 */
class ActionSettingsException(msg: String, cause: Throwable?) : SyncException2(msg, cause)
