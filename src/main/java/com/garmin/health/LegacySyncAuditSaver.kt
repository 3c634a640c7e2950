package com.garmin.health

import com.garmin.android.lib.connectdevicesync.SyncLogManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 *  Saves the [DeviceInfo] object with the result content during a call to [TransferListener.onDeviceUpdate].
 *
 *  [SyncLogManager] will be used to save the data.
 *
 * @param config The [DataSyncBase] with the [Context] to use to save the data.
 * @param saveRejected If true, will save the data even if the [DownloadStatus] is [DownloadStatus.REJECTED].
 */
internal class LegacySyncAuditSaver(
    config: DataSyncBase,
    private val saveRejected: Boolean = false
) : TransferListener {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later audit saves can
     * still start.
     */
    private val scope =
        CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName("LegacySyncAuditSaver"))
    private val auditStore = SyncLogManager(config.getNonNullContext())
    private val fileCleaner = SyncReportUploader(config.getNonNullContext())

    override fun onDeviceUpdate(device: DeviceInfo, resultContent: String, event: DownloadStatus) {
        // Rejected downloads are dropped before anything is logged or cleared, unless saveRejected
        // was set.
        if (event == DownloadStatus.REJECTED && !saveRejected) {
            return
        }

        // The lambda raises this entry to warning or error for any event other than SUCCESS.
        logger.logWarningOrError(
            "Save the execution result in DeviceSyncAudit ${device.unitId}/${device.displayName}",
            { event != DownloadStatus.SUCCESS }
        )

        auditStore.logDeviceInfo(device, resultContent)
        // Only finished, unsuccessful events take the background upload path. SUCCESS or
        // unfinished events reset the header and clear both buffers on the calling thread.
        if (event != DownloadStatus.SUCCESS && event.isFinished) {
            scope.launch(Dispatchers.IO) {
                try {
                    if (fileCleaner.fetchLoggingStatus(device.unitId)) {
                        fileCleaner.uploadLogMessage(device.unitId, resultContent)
                    } else {
                        fileCleaner.resetLogHeader()
                    }
                    DeviceLogBuffer.getInstance().clear()
                    SyncLog.getInstance().clear()
                } catch (e: Exception) {
                    // Any failure while uploading or clearing falls back to the plain reset, so
                    // the buffers still end up cleared.
                    cleanupFiles()
                }
            }
        } else {
            cleanupFiles()
        }
    }

    private fun cleanupFiles() {
        fileCleaner.resetLogHeader()
        DeviceLogBuffer.getInstance().clear()
        SyncLog.getInstance().clear()
    }

    override fun onDeviceChanged(device: DeviceInfo) {
        fileCleaner.flush()
    }

    private companion object {
        private val logger =
            org.slf4j.LoggerFactory.getLogger("CFT#LegacySyncAuditSaver")
    }
}
