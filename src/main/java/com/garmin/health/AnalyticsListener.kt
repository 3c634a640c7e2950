package com.garmin.health

import android.os.Bundle
import com.garmin.android.lib.connectdevicesync.DeviceSyncAnalyticEvent

/**
 * Only onAnalyticEvent must be implemented. The start, end and data callbacks do nothing by
 * default.
 */
interface AnalyticsListener {
    /**
     * Notify about an analytic event.
     */
    fun onAnalyticEvent(analyticEvent: DeviceSyncAnalyticEvent)

    /** Notify about analytic event start.*/
    fun onAnalyticEventStarted(analyticEvent: DeviceSyncAnalyticEvent, bundle: Bundle) {}

    /** Notify about analytic event end.*/
    fun onAnalyticEventEnded(analyticEvent: DeviceSyncAnalyticEvent, bundle: Bundle) {}

    /** Notify about analytic event data.*/
    fun onAnalyticEventData(analyticEvent: DeviceSyncAnalyticEvent, bundle: Bundle) {}
}
