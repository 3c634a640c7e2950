package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.generated.GDIFileAccess

/**
 * Holds the result status of a transfer agent. If the agent fails, construct with a [FailureException] to augment [status].
 */
public data class AgentResult(
    public val status: ResultStatus,
    val error: FailureException? = null
) {
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public constructor(status: ResultStatus, failure: FailureReason): this(status, FailureException(failure))

    /**
     * Derived from error and declared outside the constructor, so it is left out of equals,
     * hashCode and copy.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    public val failure: FailureReason? = error?.failure
    public val message: String? = error?.detailMessage

    /**
     * If the agent determines the client should retry the transfer
     */
    public fun shouldRetry(): Boolean = failure?.let { f ->
            val e = error
            // Branches are checked in order. HTTP 429, a chained cause, NO_SUPPORTED_TRANSPORT or
            // TRANSPORT_FAILED stop a retry before the failure code is consulted. Without a
            // failure code the answer is false.
            when {
                //do not retry if the error code is HTTP 429
                e != null && e.findErrorCode()?.let { it == 429 } == true -> false
                e?.findCauseOfType<ChainedException>() != null -> false
                //NO_SUPPORTED_TRANSPORT should not be retried
                e?.cause is ItemAccessException && (e.cause as ItemAccessException).itemAccessResult == GDIFileAccess.ItemAccessResult.NO_SUPPORTED_TRANSPORT -> false
                //TRANSPORT_FAILED should not be retried
                e?.cause is TransferStatusException && (e.cause as TransferStatusException).failureReason  == GDIFileAccess.TransferStatusRequest.FailureReason.TRANSPORT_FAILED -> false
                else -> f.isRetryable()
            }
        } ?: false

    /**
     * If the agent determines the file in question should be reset
     */
    public fun isResetRequired(): Boolean =
            status.isRetryable() && (error as? DeviceOperationException)?.isRetryable()?.takeIf { it } == true

    public companion object {
        public fun success(): AgentResult = AgentResult(ResultStatus.SUCCESS)
        /**
         * Results built from an exception get NO_RETRY_FAILURE, while createFromError defaults to
         * NON_BLOCKING_FAILURE.
         */
        public fun createFromException(ex: FailureException): AgentResult = AgentResult(ResultStatus.NO_RETRY_FAILURE, ex)
        public fun createFromError(ex: FailureException, status: ResultStatus = ResultStatus.NON_BLOCKING_FAILURE): AgentResult = AgentResult(status, ex)

        /**
         * Goes through createFromException, so the status is always NO_RETRY_FAILURE;
         * createFailure below lets the caller choose it.
         */
        public fun createFailureWithMessage(failure: FailureReason, message: String? = null): AgentResult = createFromException(FailureException(failure, message))

        public fun createFailure(failure: FailureReason, message: String? = null, status: ResultStatus = ResultStatus.NON_BLOCKING_FAILURE): AgentResult = createFromError(FailureException(failure, message), status)
    }

    public override fun toString(): String {
        return "AgentResult(status=$status${if (error != null) ", ex=$error" else ""}${if (isResetRequired()) ", resetFile=true" else ""})"
    }
}
