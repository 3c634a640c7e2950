/*
 * Builds analytics events for file transfers, in two sealed variants that write into the base
 * builder's shared fields map. FileTransferEventBuilder stores an array of per-file transfer info,
 * and BatchEventBuilder stores a batch summary, maps the download status to a result and may
 * attach error info. Each variant also sets unit info taken from the device. build only succeeds
 * after one of these add methods has run, because it requires either transfer key in fields. The
 * companion's extensions turn device info into UnitInfo and a failure into sanitized ErrorInfo.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import com.garmin.health.AnalyticEvent
import com.garmin.health.AnalyticsDelegate
import com.garmin.health.DataSpecificException
import com.garmin.health.DeviceInfo
import com.garmin.health.BatchTransferEventDetails
import com.garmin.health.EventResult
import com.garmin.health.EventType
import com.garmin.health.DownloadStatus
import com.garmin.health.OmtAnalyticEventBuilder
import com.garmin.health.Priority
import com.garmin.health.FailureException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID

internal sealed class SyncAnalyticEventBuilder private constructor(
    eventName: String
) : OmtAnalyticEventBuilder(eventName) {

    /**
     * Apply the files transfer results analytics
     * @param omtAnalyticDelegate analytics delegate
     */
    override fun build(omtAnalyticDelegate: AnalyticsDelegate): AnalyticEvent {
        // Throws IllegalArgumentException when neither addFileTransfers nor applyBatchTransfer has
        // stored its key first.
        require(
            fields.containsKey(BATCH_TRANSFER_KEY) || fields.containsKey(FILE_TRANSFER_KEY)
        ) { "Missing transfer details" }

        // The library version is set on every build, just before the base class assembles the
        // event.
        setLibraryVersion("Health-Sdk")
        return super.build(omtAnalyticDelegate)
    }

    internal companion object {

        const val EVENT_DETAILS_NAME = "FileTransferEventDetails"
        const val BATCH_TRANSFER_KEY = "BatchTransfer"
        const val FILE_TRANSFER_KEY = "FileTransfer"

        /**
         * The batch variant is named after the sync event type, while the per-file variant uses
         * EVENT_DETAILS_NAME.
         */
        val EVENT_NAME_BATCH_TRANSFER = EventType.GARMIN_DEVICE_SYNC.eventTypeValue

        fun DeviceInfo.toUnitInfo(): UnitInfo =
            UnitInfo(
                unitId,
                modelName,
                productNumber.toString(),
                softwareVersion.toString()
            )

        fun FailureException.toErrorInfo(priority: Priority? = null, uuid: UUID?): ErrorInfo {
            // The stack trace is printed from the cause only; with no cause it is an empty string.
            val stacktrace = cause?.let {
                StringWriter().also { writer ->
                    it.printStackTrace(PrintWriter(writer))
                }.toString()
            } ?: ""

            // A DataSpecificException gets its source appended to the failure name, joined by an
            // underscore.
            val name = when (this) {
                is DataSpecificException -> "${failure.name}_${getSource()}"
                else -> failure.name
            }
            // The message falls back from detailMessage to message, then the cause's message, then
            // the name, so it is never null.
            val fullMessage = detailMessage
                ?: message
                ?: cause?.message
                ?: name
            // Every occurrence of the file id is replaced, so "write failed for <id>" becomes
            // "write failed for [fileId]". With a null uuid, the text is kept as is.
            val message = uuid?.let { sourceId ->
                fullMessage.replace(sourceId.toString(), "[fileId]")
            } ?: fullMessage

            return ErrorInfo(
                failure.errorCode(),
                name,
                message,
                stacktrace,
                priority?.name
            ).sanitize()
        }
    }

    class FileTransferEventBuilder : SyncAnalyticEventBuilder(EVENT_DETAILS_NAME) {

        fun addFileTransfers(device: DeviceInfo, fileTransfers: Collection<FileTransferInfo>): FileTransferEventBuilder {
            setUnitInfo(device.toUnitInfo())

            // Calling this again overwrites the earlier array instead of appending to it.
            fields[FILE_TRANSFER_KEY] = fileTransfers.toTypedArray()

            return this
        }
    }

    /**
     * Applies only the batch transfer device results to the analytics
     */
    class BatchEventBuilder : SyncAnalyticEventBuilder(EVENT_NAME_BATCH_TRANSFER) {

        fun applyBatchTransfer(batchTransferEventDetails: BatchTransferEventDetails): BatchEventBuilder {
            setUnitInfo(batchTransferEventDetails.deviceInfo.toUnitInfo())

            // Only these four DownloadStatus values are accepted. Any other state throws, so callers
            // must not pass other results here.
            setResult(
                when (batchTransferEventDetails.eventType) {
                    DownloadStatus.SUCCESS -> EventResult.SUCCESS
                    DownloadStatus.INTERRUPTED, DownloadStatus.NO_ITEMS -> EventResult.ABORT
                    DownloadStatus.FAILURE -> EventResult.FAILURE
                    else -> throw IllegalArgumentException("Unsupported event: [${batchTransferEventDetails.eventType}]")
                }
            )

            fields[BATCH_TRANSFER_KEY] = BatchTransferInfo(batchTransferEventDetails)

            // Error info is set only when the details carry an exception. A failed file is matched
            // when its resultHolder equals that exception. With no match, priorityFor receives a
            // null retry flag and the message keeps its file id.
            batchTransferEventDetails.extra?.let { exception ->
                val failedFile = batchTransferEventDetails.failedFiles.firstOrNull { it.resultHolder == exception }
                val priority = exception.failure.priorityFor(failedFile?.willRetry)
                setErrorInfo(exception.toErrorInfo(priority, failedFile?.metadata?.id))
            }

            return this
        }
    }
}
