/*
 * Turns one FileTransfer event into a flat record of strings and nullable numbers that Gson
 * serializes under the JSON keys in the SerializedName annotations, and that can also travel
 * through an Android Parcel. fromEventDetails is the only builder here: it maps the item status to
 * a result category, derives error details and a possibly truncated URL, and stamps the record
 * with a formatted time. estimatedSize gives AnalyticsSender a rough character count, which it
 * uses to split events into batches. writeToParcel and ParcelCreator must handle the fields in
 * exactly the same order, so any field added to one must be added to the other at the same
 * position.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.health.OmtAnalyticEvent
import com.garmin.health.EventResult
import com.garmin.health.FileTransfer
import com.garmin.health.ItemResultStatus
import com.garmin.health.OmtAnalyticsUtils
import com.garmin.health.findErrorCode
import com.garmin.health.findErrorUrl
import com.garmin.device.filetransfer.core.analytics.omt.SyncAnalyticEventBuilder.Companion.toErrorInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * timestamp is the only mutable property; every other value is fixed once fromEventDetails or the
 * parcel creator builds the record.
 */
data class FileTransferInfo(
    @field:SerializedName(value = "TransferType")
    val transferType: String,
    @field:SerializedName(value = "TransferDirection")
    val transferDirection: String,
    @field:SerializedName(value = "DataType")
    val dataType: String,
    @field:SerializedName(value = "Result")
    val result: String,
    @field:SerializedName(value = "AgentResult")
    val agentResult: String?,
    @field:SerializedName(value = "ErrorInfo")
    val errorInfo: ErrorInfo?,
    @field:SerializedName(value = "TransferSize")
    val transferSize: Long?,
    @field:SerializedName(value = "TransferDuration")
    val transferDuration: Int?,
    @field:SerializedName(value = "HttpCode")
    val httpCode: Int?,
    @field:SerializedName(value = "Url")
    val httpUrl: String?,
    @field:SerializedName(value = "TimeStamp")
    var timestamp: String,
    @field:SerializedName(value = "CompressedSize")
    val compressedSize: Long?,
    @field:SerializedName(value = "QueuedDuration")
    val queuedDuration: Int?,
) : Parcelable {
    companion object {
        /**
         * The pattern comes from OmtAnalyticEvent, and Locale.US keeps the formatted text
         * independent of the device locale.
         */
        val dateFormat = SimpleDateFormat(OmtAnalyticEvent.getTimestampFormat(), Locale.US)

        /**
         * A null string counts as 0 characters, so absent optional fields add nothing to the
         * estimate.
         */
        private fun lengthOf(value: String?): Int =
            value?.length ?: 0

        /**
         * Adds up the lengths of the ErrorInfo strings, with a null errorPriority counting as 0; a
         * missing ErrorInfo counts as 0.
         */
        private fun sizeOf(info: ErrorInfo?): Int =
            when (info) {
                null -> 0
                else -> with(info) {
                    errorGroupName.length +
                        errorType.length +
                        errorMessage.length +
                        errorType.length +
                        lengthOf(errorPriority)
                }
            }

        /**
         * now defaults to the current clock but can be passed in to get a fixed timestamp; any
         * event status other than the four handled below throws IllegalArgumentException.
         */
        fun fromEventDetails(
            fileTransferEventDetails: FileTransfer,
            now: Long = System.currentTimeMillis(),
        ): FileTransferInfo {

            // determine the category of result
            val result: String? = when (fileTransferEventDetails.event) {
                ItemResultStatus.SUCCESS ->
                    EventResult.SUCCESS

                // A skipped item and an interrupted item are both reported as an abort rather than
                // a failure.
                ItemResultStatus.SKIPPED, ItemResultStatus.INTERRUPTED ->
                    EventResult.ABORT

                ItemResultStatus.FAILURE ->
                    EventResult.FAILURE

                else ->
                    throw IllegalArgumentException(
                        "Unsupported event: " +
                            "[${fileTransferEventDetails.event}]")
            }.jsonValue

            // map/generate the derived details
            val errorInfo = fileTransferEventDetails.error?.run {
                // The error's priority depends on whether the result status is retryable; when
                // there is no result, null is passed as the retryable flag, and the whole
                // errorInfo is null when the event has no error.
                toErrorInfo(
                    failure.priorityFor(
                        fileTransferEventDetails.result?.status?.isRetryable()
                    ),
                    fileTransferEventDetails.metadata.id,
                )
            }
            // The URL is null when there is no error or when findErrorUrl finds none.
            val url = fileTransferEventDetails.error?.findErrorUrl()?.run {
                when {
                    // A null or empty URL is kept as it is; only a non-empty URL goes through
                    // OmtAnalyticsUtils.truncateMessage.
                    isNullOrEmpty() -> this
                    else -> OmtAnalyticsUtils.truncateMessage(this)
                }
            }
            // Kept when there is no error or the failure is not explicitly non-retryable. The
            // value is null only when isRetryable() returns false.
            val sequenceCount = fileTransferEventDetails
                .sequenceNumber
                .takeIf {
                    fileTransferEventDetails
                        .error
                        ?.failure
                        ?.isRetryable() != false
                }

            // agentResult and httpCode stay null when the event has no result or no error
            // respectively.
            return FileTransferInfo(
                transferType = fileTransferEventDetails.transferType.name,
                transferDirection = fileTransferEventDetails.metadata.direction.name,
                dataType = fileTransferEventDetails.metadata.dataType,
                result = result!!,
                agentResult = fileTransferEventDetails.result?.status?.name,
                errorInfo = errorInfo,
                transferSize = fileTransferEventDetails.offset,
                transferDuration = fileTransferEventDetails.chunkIndex,
                httpCode = fileTransferEventDetails.error?.findErrorCode(),
                httpUrl = url,
                timestamp = dateFormat.format(now),
                compressedSize = fileTransferEventDetails.timestamp,
                queuedDuration = sequenceCount,
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FileTransferInfo> = ParcelCreator()
    }

    /**
     * 0 declares that the parcel contains no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Only the URL and the error details are counted, because the other fields are short. For
     * example, a 40-character URL and no error give 40, and AnalyticsSender then adds 300 per
     * event.
     */
    fun estimatedSize() =
        lengthOf(httpUrl) +
            sizeOf(errorInfo)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Strings are written with writeString, which accepts null, so nullable strings need
            // no presence flag.
            writeString(transferType)
            writeString(transferDirection)
            writeString(dataType)
            writeString(result)
            writeString(agentResult)
            // Each nullable number or object is preceded by a flag, 0 for null and 1 for present.
            // The reader treats any non-zero flag as present and then reads the value.
            if (errorInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                errorInfo.writeToParcel(this, flags)
            }
            if (transferSize == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(transferSize)
            }
            if (transferDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(transferDuration)
            }
            if (httpCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(httpCode)
            }
            writeString(httpUrl)
            writeString(timestamp)
            if (compressedSize == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(compressedSize)
            }
            if (queuedDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(queuedDuration)
            }
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the !! on non-null strings throws
     * if the parcel holds null at those positions.
     */
    class ParcelCreator : Parcelable.Creator<FileTransferInfo> {
        override fun createFromParcel(parcel: Parcel): FileTransferInfo =
            FileTransferInfo(
                transferType = parcel.readString()!!,
                transferDirection = parcel.readString()!!,
                dataType = parcel.readString()!!,
                result = parcel.readString()!!,
                agentResult = parcel.readString(),
                errorInfo = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        ErrorInfo.CREATOR.createFromParcel(parcel)
                },
                transferSize = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        parcel.readLong()
                },
                transferDuration = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        parcel.readInt()
                },
                httpCode = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        parcel.readInt()
                },
                httpUrl = parcel.readString(),
                timestamp = parcel.readString()!!,
                compressedSize = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        parcel.readLong()
                },
                queuedDuration = when (parcel.readInt()) {
                    0 ->
                        null

                    else ->
                        parcel.readInt()
                },
            )

        /**
         * Creates an array of nulls of the requested size, as the Parcelable.Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<FileTransferInfo?> =
            arrayOfNulls(size)
    }
}
