package com.garmin.health

import android.os.Bundle
import com.garmin.android.lib.connectdevicesync.DeviceSyncResult2

/**
 * Only onAnalyticEvent must be implemented. The start, end and data callbacks do nothing by
 * default.
 */
interface AnalyticsListener {
    /**
     * Notify about an analytic event.
     */
    fun onAnalyticEvent(analyticEvent: DeviceSyncResult2)

    /** Notify about analytic event start.*/
    fun onAnalyticEventStarted(analyticEvent: DeviceSyncResult2, bundle: Bundle) {}

    /** Notify about analytic event end.*/
    fun onAnalyticEventEnded(analyticEvent: DeviceSyncResult2, bundle: Bundle) {}

    /** Notify about analytic event data.*/
    fun onAnalyticEventData(analyticEvent: DeviceSyncResult2, bundle: Bundle) {}
}
