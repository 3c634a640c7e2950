package com.garmin.health

import com.garmin.health.DeviceStatusManager.WakeListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Synchronizes the current time through the [CurrentTimeManager] and reports the outcome to a [WakeListener].
 */
internal class DeviceSettingsCompat(
    deviceInfo: DeviceInfo,
    private val currentTimeManager: CurrentTimeManager?,
) {
    private val logger =
        LoggerFactory.getLogger(ObjectTags.buildTag("GDI#", "SetDeviceSettingsCompat", this, deviceInfo.displayName))

    public fun setCurrentTime(wakeListener: WakeListener?) {
        logger.debug("setCurrentTime")

        // Fire-and-forget: setCurrentTime returns before synchronization finishes.
        GlobalScope.launch {
            try {
                // without a time manager nothing is synchronized and the listener is not notified
                currentTimeManager?.synchronizeTime() ?: return@launch
                wakeListener?.onSleep()
            } catch (e: DeviceException) {
                logger.error("Sync time failed", e)
                wakeListener?.onWake()
            }
        }
    }
}
