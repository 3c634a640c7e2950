package com.garmin.health

internal data class AnalyticEvent2(
    val eventType: String,
    val payload: String,
    val timestamp: Long,
) {
    /**
     * Attributes are serialized into the payload string.
     */
    constructor(event: AnalyticEvent) : this(
        event.eventTypeCopy(),
        OmtAnalyticsProvider.serializeAttributes(event.attributesCopy()),
        event.timestampCopy(),
    )

    companion object {
        // Only reachable through getTimestampFormat.
        private val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ"

        internal fun getTimestampFormat(): String = TIMESTAMP_FORMAT
    }

    override fun toString(): String =
        "OmtAnalyticEvent(eventType=$eventType, payload=$payload, timestamp=$timestamp)"
}
