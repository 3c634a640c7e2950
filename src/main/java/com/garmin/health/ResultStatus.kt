package com.garmin.health

/**
 * Result status of an operation, each value carrying whether it is retryable.
 */
enum class ResultStatus(
    private val retryable: Boolean = true
) {
    /**
     * Only the first three are non-retryable; the last two take the default of true.
     */
    SUCCESS(false), TREAT_AS_SUCCESS(false), NO_RETRY_FAILURE(false), FILE_TYPE_BLOCKING_FAILURE,
    NON_BLOCKING_FAILURE;

    fun isRetryable(): Boolean {
        return retryable
    }
}
