/*
 * Holds one analytics event as its type, a JSON payload and a Long timestamp. The secondary
 * constructor builds the payload from an AnalyticEvent's attributes through OmtAnalyticsProvider's
 * toJson.
 */
package com.garmin.health

data class OmtAnalyticEvent(
    val eventType: String,
    val payload: String,
    val timestamp: Long,
) {
    /**
     * Attributes are serialized into the payload string.
     */
    constructor(event: AnalyticEvent) : this(
        event.eventType,
        with(OmtAnalyticsProvider) { event.attributes.toJson() },
        event.timestamp,
    )

    companion object {
        // Only reachable through getTimestampFormat.
        private val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ"

        // Returns only the pattern text. The timestamp property stays a Long, and nothing in this
        // class formats it.
        internal fun getTimestampFormat(): String = TIMESTAMP_FORMAT
    }

    override fun toString(): String =
        "OmtAnalyticEvent(eventType=$eventType, payload=$payload, timestamp=$timestamp)"
}
