/*
 * Sends file transfer events on to a fixed collection of listeners, calling each one in order. An
 * exception thrown by one listener is swallowed, so the others still get the event.
 */
package com.garmin.health

import androidx.annotation.MainThread

open class NestedFileTransferListener(private val listeners: Collection<FileTransferEventListener>) :
    FileTransferEventListener {
    /**
     * A null listener gives an empty collection, so events are then ignored.
     */
    constructor(
        nestedListener: FileTransferEventListener?
    ) : this(
        if (nestedListener == null) emptyList() else listOf(nestedListener)
    )

    @MainThread
    override fun onDetails(details: FileTransfer) {
        for (listener in listeners) {
            try {
                listener.onDetails(details)
            } catch (_: Exception) {
            }
        }
    }

    @MainThread
    override fun onProgress(progress: FileTransferProgress) {
        for (listener in listeners) {
            try {
                listener.onProgress(progress)
            } catch (_: Exception) {
            }
        }
    }
}
