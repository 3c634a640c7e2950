package com.garmin.health

import android.content.Context

/**
 * What the analytics system needs from the app: its context, the server environment, the client
 * identity sent with every event and whether the app is in the foreground.
 */
interface AnalyticsDelegate {
    val appContext: Context

    val config: ServerEnvironment

    fun createAnalyticsClient(): OmtClientInfo

    val isAppVisible: Boolean

    val context: Context
        get() = appContext

    val clientInfo: OmtClientInfo
        get() = createAnalyticsClient()
}
