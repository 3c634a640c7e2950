package com.garmin.health

import android.content.Context

/**
 * Builds the GNCS (smart notification) message handlers for one device connection.
 */
object GncsHandlerFactory {
    /**
     * A new handler list on every call, so each connection gets its own handler instances.
     */
    @JvmStatic
    fun createHandlers(deviceInfo: DeviceInfo, context: Context): List<GfdiMessageHandler> =
        listOf(SmartNotificationDataHandler(deviceInfo, context.applicationContext))
}
