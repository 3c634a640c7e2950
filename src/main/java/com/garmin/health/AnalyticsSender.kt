package com.garmin.health

abstract class AnalyticsSender(val enabled: Boolean = false) : BatchTransferListener {

    abstract fun sendDetails(details: FileTransfer)

    abstract fun sendStatus(status: BatchTransferEventDetails)

    override fun onProgress(progress: FileTransferProgress) {
        // intentionally left blank
    }

    override fun onStateChanged(progress: BatchProgress) {
        // intentionally left blank
    }

    override fun onDetails(details: FileTransfer) {
        if (details.event.terminal) {
            // Silent (ad hoc) transfers are sent only when enabled; the others always are, once
            // the event is terminal.
            if (enabled || !details.metadata.hasAdHocLatency()) {
                sendDetails(details)
            }
        }
    }

    override fun onError(status: BatchTransferEventDetails) {
        // NO_ITEMS with no extra details is dropped, and legacy transfers are never sent.
        if (status.eventType == DownloadStatus.NO_ITEMS && status.extra == null) {
            return
        }
        if (!status.legacy) {
            sendStatus(status)
        }
    }

    companion object {
        val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("CFT#AnalyticsSender")
    }
}
