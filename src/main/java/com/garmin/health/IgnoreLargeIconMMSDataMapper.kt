/*
 * Applies notification bundles with media population forced on. It logs the notification key, then
 * delegates to ConfigurableDataMapper with populateMedia set to true, whatever value the caller
 * passed.
 */
package com.garmin.health

import android.content.Context
import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

/**
 * Always populates media when applying the notification bundle.
 */
internal class IgnoreLargeIconMMSDataMapper : ConfigurableDataMapper() {
    companion object {
        const val TAG = "MMS# IgnoreLargeIconMMSDataMapper: "
    }

    override fun applyBundle(context: Context, notificationInfo: NotificationInfo, extras: Bundle?, populateMedia: Boolean) {
        AppLog.logDebug(TAG + " populateMedia for [${notificationInfo.notificationKey}] ")
        super.applyBundle(context, notificationInfo, extras, true)
    }
}
