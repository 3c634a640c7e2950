/*
 * Exception for a failed file transfer, carrying a FailureReason that the caller gives or that is
 * derived from a cause. When no message is given, the message becomes "Operation failed: "
 * followed by the reason.
 */
package com.garmin.health

import java.util.concurrent.CancellationException

class FileTransferFailureException : Exception {
    constructor(reason: FailureReason, message: String?, cause: Throwable?) : super(message ?: "Operation failed: $reason", cause) {
        this.reason = reason
    }

    constructor(reason: FailureReason, message: String) : this(reason, message, null)

    /**
     * A CancellationException cause maps to CANCELLED_BY_APP and any other cause to
     * INTERNAL_ERROR. The cause's own message is not copied, so the message falls back to the
     * reason text.
     */
    constructor(cause: Throwable) : this(
        if (cause is CancellationException) {
            FailureReason.CANCELLED_BY_APP
        } else {
            FailureReason.INTERNAL_ERROR
        },
        null,
        cause
    )

    constructor(reason: FailureReason) : this(reason, "Operation failed: $reason", null)

    constructor(reason: FailureReason, cause: Throwable) : this(reason, null, cause)

    /**
     * Set only in the primary constructor, which every secondary constructor reaches through
     * this(...).
     */
    val reason: FailureReason

    enum class FailureReason {
        FILE_INDEX_NOT_READABLE,
        DATA_REQUESTED_EXCEEDS_FILE_SIZE,
        NOT_ENOUGH_SPACE,
        NOT_SUPPORTED,
        NO_SLOTS_FOR_TYPE,
        NOT_ENOUGH_SPACE_FOR_FILE_TYPE,
        FILE_INDEX_DOES_NOT_EXIST,
        FILE_INDEX_NOT_WRITABLE,
        INVALID_REQUEST,
        NOT_READY,
        CRC_MISMATCH,
        CANCELLED_BY_DEVICE,
        OFFSET_MISMATCH,
        COMPRESSION_ERROR,
        UNEXPECTED_PACKET_COUNTER,
        TIMEOUT,
        CANCELLED_BY_APP,
        TRANSFER_IN_PROGRESS,
        MALFORMED_GFDI_MESSAGE,
        INTERNAL_ERROR,
        CONNECTION_CLOSED,
    }
}
