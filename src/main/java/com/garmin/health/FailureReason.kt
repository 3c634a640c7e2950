package com.garmin.health

/**
 * Why a transfer item or agent run failed (also named FailureCode and ErrorCode by callers).
 * A retryable reason lets the item be queued again; a reason that says the item or the request
 * itself is refused is not retried.
 */
enum class FailureReason(private val retryable: Boolean = true) {
    NO_ERROR(false),
    AGENT_INTERNAL_ERROR,
    APP_INTERRUPTED,
    ARCHIVED_BY_DEVICE(false),
    CANCELLED_BY_APP(false),
    CANCELLED_BY_CLIENT(false),
    CANCELLED_BY_DEVICE(false),
    COMPRESSION_FAILED,
    CONNECTION_CLOSED,
    CONSENT_NOT_GRANTED(false),
    DATA_SPECIFIC_ERROR(false),
    DESTINATION_FAILED,
    DESTINATION_LOAD_FAILED,
    DESTINATION_TIMEOUT,
    DEVICE_CONNECTION_LOST,
    DEVICE_DISABLED_ITEM(false),
    DEVICE_FAILED_TRANSFER,
    DEVICE_INTERRUPTED,
    DEVICE_IS_BUSY,
    DEVICE_LIST_FILES_FAILED,
    DEVICE_NOT_CONNECTED,
    DEVICE_REMOVED(false),
    DEVICE_UNKNOWN_ITEM(false),
    FILE_NOT_SUPPORTED(false),
    HIGHER_PRIORITY_REQUEST_RECEIVED,
    INACTIVITY_TIMEOUT,
    INTERNAL_ERROR,
    INVALID_REQUEST(false),
    ITEM_DELETED(false),
    LEGACY_IMPLEMENTATION_FAILURE,
    MALFORMED_GFDI_MESSAGE(false),
    NETWORK_UNAVAILABLE,
    NOT_SUPPORTED(false),
    NO_SPACE,
    RESOURCE_UNAVAILABLE,
    SKIPPED(false),
    SOURCE_FAILED,
    SOURCE_LIST_FILES_FAILED,
    TIMEOUT,
    TRANSPORT_FAILED(false);

    fun isRetryable(): Boolean = retryable

    /** A fatal reason is one that is not retried. */
    val isFatal: Boolean get() = !retryable

    /**
     * The device itself refused or stopped the transfer (busy, interrupted for a higher-priority
     * request, cancelled): the reasons FailureClassifier maps the device's refusals to.
     */
    fun isRejectedByDevice(): Boolean = this == DEVICE_IS_BUSY || this == DEVICE_INTERRUPTED || this == CANCELLED_BY_DEVICE

    /** The error tag an analytics report of this reason carries. */
    fun errorCode(): String = name

    /** A failure that will not be retried is reported with high priority; unknown falls back to the reason. */
    fun priorityFor(willRetry: Boolean?): Priority = if (willRetry ?: retryable) Priority.NORMAL else Priority.HIGH
}
