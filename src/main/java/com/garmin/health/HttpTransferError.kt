package com.garmin.health

class HttpTransferError(
    cause: Exception? = null,
    detailMessage: String? = null,
    private val statusCode: Int? = (cause as? HttpTransferException)?.priority,
    private val _url: String? = (cause as? HttpTransferException)?.url
) : FailureException(FailureReason.SOURCE_FAILED, detailMessage, cause), HttpTransferException {
    override val priority: Int?
        get() = statusCode

    override val url: String?
        get() = _url
}
