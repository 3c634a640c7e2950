/*
 * Holds an analytics event type, optional attributes and a creation time in milliseconds.
 */
package com.garmin.health

data class AnalyticEvent(
    val eventType: String,
    val attributes: Map<String, Any>? = null,
    val timestamp: Long = System.currentTimeMillis()
)
