package com.garmin.health

/**
 * One analytics provider registered with [AnalyticsHelper] under its [name].
 */
interface Analytics {
    val name: String

    /**
     * Hands the event to the provider; [immediateDispatch] asks it to upload the event at once.
     */
    fun send(event: AnalyticEvent, immediateDispatch: Boolean)
}
