/*
 * A health exception that carries the file-transfer failure reason along with its message and
 * cause; the companion builds the compression-failure case.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

class TransferStatusException(
    status: GDIFileAccess.TransferStatusRequest.FailureReason,
    message: String,
    cause: Exception? = null
) : HealthException(message, cause) {

    val failureReason = status

    companion object {
        fun compressionFailure(message: String, cause: Exception? = null): TransferStatusException =
            TransferStatusException(GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED, message, cause)
    }
}
