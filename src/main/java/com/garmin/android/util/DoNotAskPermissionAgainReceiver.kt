/*
 * Responds to a broadcast by cancelling the access notification, then stopping the listener
 * configuration's app callback; the stop is skipped when no config or callback exists.
 */
package com.garmin.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.health.cancelAccessNotification

class DoNotAskPermissionAgainReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        cancelAccessNotification(context.applicationContext)
        GNCSListenerService.getConfig()?.appCallback?.stop()
    }
}
