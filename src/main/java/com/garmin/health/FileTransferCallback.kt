/*
 * Declares a deprecated file-transfer callback whose three methods all have empty default bodies,
 * so implementers override only the events they need.
 */
package com.garmin.health

import com.garmin.android.lib.connectdevicesync.SyncCodes.DeviceFileFailure

@Deprecated(message = "Intended for replacing onFileUpload/onFileDownload only, new file types should use Sync 2.0 FileTransferListener")
interface FileTransferCallback {
    /**
     * duration and numRetries are Byte, so each ranges from -128 to 127.
     */
    fun onEvent(connectionId: String, event: ItemResultStatus, duration: Byte, numRetries: Byte) {}
    fun onFailure(connectionId: String, failure: DeviceFileFailure) {}
    fun onMessage(connectionId: String, event: ItemResultStatus, timestamp: Long, messageType: SyncMessageType) {}
}
