package com.garmin.health

/**
 * This enum describes the status of a given Item, derived from the AgentResult (and its ResultStatus).
 */
enum class ItemResultStatus constructor(val terminal: Boolean) {
    QUEUED(false),

    STARTED(false),

    /**
     * Not terminal, unlike the failure states below.
     */
    REJECTED(false),

    /**
     * The item cannot be retried
     */
    FAILURE(true),

    INTERRUPTED(true),

    /**
     * The device did not support the item
     */
    SKIPPED(true),

    /**
     * The item sync was successful. Nothing to do.
     */
    SUCCESS(true);

    companion object {
        internal fun fromResult(result: AgentResult, isAddingItem: Boolean = true): ItemResultStatus {
            // A retryable failure interrupts an item that is being added and rejects it otherwise
            val failure = result.failure
            // A null failure, or a status of TREAT_AS_SUCCESS or NO_RETRY_FAILURE, always yields
            // SUCCESS.
            return if (failure != null && result.status != ResultStatus.TREAT_AS_SUCCESS && result.status != ResultStatus.NO_RETRY_FAILURE) {
                when {
                    // Checked before shouldRetry, so these two reasons yield SKIPPED even when
                    // retryable.
                    failure == FailureReason.SKIPPED || failure == FailureReason.DEVICE_DISABLED_ITEM -> SKIPPED
                    result.shouldRetry() -> when {
                        isAddingItem -> INTERRUPTED
                        else -> REJECTED
                    }
                    else -> FAILURE
                }
            } else SUCCESS
        }
    }
}
