/*
 * Summarizes a batch file transfer as a parcelable record with Gson field names, built from event
 * details; the transfer kind supplies both the type name and a derived sync type label.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.BatchTransferEventDetails
import com.garmin.health.MessagePriority
import com.garmin.health.SyncType
import kotlinx.parcelize.Parcelize

@Parcelize
data class BatchTransferInfo(
    @SerializedName("TransferType") val transferType: String,
    @SerializedName("SyncType") val syncType: String,
    @SerializedName("TotalFileCount") val totalFileCount: Int,
    @SerializedName("FailedFileCount") val failedFileCount: Int,
    @SerializedName("IsDeviceConnected") val isDeviceConnected: Boolean
) : Parcelable {

    constructor(details: BatchTransferEventDetails) : this(
        details.transferKind.name,
        determineSyncType(details.transferKind),
        details.total,
        details.failed,
        details.connected
    )

    companion object {

        // The first matching rule wins: a retry delay under 20 gives silent, an interruptible kind
        // with a delay of 30 or more gives user-visible, and all else, including delays 20 to 29,
        // gives automatic; for example, interruptible with delay 25 yields automatic.
        private fun determineSyncType(priority: MessagePriority): String {
            return when {
                priority.retryDelay < 20 -> SyncType.SILENT.syncType
                priority.isInterruptible && priority.retryDelay >= 30 -> SyncType.USER_VISIBLE.syncType
                else -> SyncType.AUTOMATIC.syncType
            }
        }
    }
}
