package com.garmin.health

/**
 * Logs the file transfer events that the notifiers pass on to listeners.
 */
internal object FileTransferLog {

    /**
     * Events that carry an error are logged as warnings, all others as debug.
     */
    fun logDetails(logger: LogSupport.Logger, caller: String, details: FileTransfer) {
        val message = "$caller: ${details.event} ${details.metadata.toShortString()} type=${details.transferType}" +
            (details.result?.let { " result=$it" } ?: "")
        if (details.error != null) {
            logger.warn(message)
        } else {
            logger.debug(message)
        }
    }
}
