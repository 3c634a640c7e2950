package com.garmin.health

/**
 * Class that represents a file that could not be synced
 * with a device. It contains metadata about the file,
 * the reason for the failure, and whether it will be retried.
 *
 * Properties of this class can be useful to generate more
 * helpful logging or guide the user to further actions to
 * handle these failures.
 *
 * @property metadata The metadata of the failed file, or `null` if not available.
 * @property willRetry Whether the file will be retried by the synchronizer.
 * @property resultHolder Contains more details about the sync failure.
 */
public data class FailedFile internal constructor(
    public val metadata: FileMetadata?,
    public val willRetry: Boolean,
    public val resultHolder: FailureException
) {
    /**
     * Whether the file is retried follows from the status alone.
     */
    internal constructor(
        metadata: FileMetadata?,
        status: ResultStatus,
        result: FailureException
    ) : this(metadata, status.isRetryable(), result)

    /**
     * These factory methods are the only ways to build a failure without an explicit retry flag.
     */
    internal companion object {

        /**
         * Creates a FailedFile object from a specific failure reason and details.
         * The FailedFile will have null metadata and will not be retried.
         *
         * @param failure The specific failure reason.
         * @param details Additional details about the failure.
         *
         * @return A FailedFile object representing the failure.
         */
        fun fromFailure(failure: FailureReason, details: String): FailedFile =
            FailedFile(
                metadata = null,
                willRetry = false,
                resultHolder = FailureException(failure, details)
            )

        // The failure's own exception is preferred. Without one, an exception is built from the
        // reason, and INTERNAL_ERROR stands in when no reason is given.
        fun fromResult(metadata: FileMetadata, result: AgentResult): FailedFile =
            FailedFile(
                metadata = metadata,
                willRetry = result.shouldRetry(),
                resultHolder = result.error ?: FailureException(
                    failure = result.failure ?: FailureReason.INTERNAL_ERROR,
                    detailMessage = result.message
                )
            )
    }

    /**
     * Whether the file will not be retried by the synchronizer.
     */
    public fun isTerminal(): Boolean = !willRetry

    /**
     * Whether the file was transferred to the device (even if failed).
     */
    public fun isAttempted(): Boolean {
        // For these reasons the file was not sent, whether or not a retry follows.
        return when (resultHolder.failure) {
            FailureReason.SKIPPED,
            FailureReason.DEVICE_DISABLED_ITEM,
            FailureReason.CANCELLED_BY_DEVICE,
            FailureReason.CANCELLED_BY_APP -> false
            else -> true
        }
    }

    /**
     * Whether the file failed due to a timeout while transferring to the device.
     */
    public fun isDestinationTimeout(): Boolean =
        resultHolder.failure == FailureReason.DESTINATION_TIMEOUT
}
