package analytics

import android.content.Context

/**
 * The analytics sink RootActivity hands to the root component. No analytics service is part of
 * this build, and no caller records anything through it yet.
 */
interface AnalyticsTracker

object AnalyticsTrackerFactory {
    fun create(context: Context): AnalyticsTracker = object : AnalyticsTracker {}
}
