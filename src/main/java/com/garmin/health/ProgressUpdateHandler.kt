/*
 * Passes a notification only when it is already allowed and not in its active state, logging that
 * state first.
 */
package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

class ProgressUpdateHandler : AppHandler() {
  override fun shouldSend(ni: NotificationInfo, allowed: Boolean): Boolean {
    AppLog.logDebug("ProgressUpdateHandler.shouldSendToDevice ->  package[${ni.packageName}] . Notification is a progressUpdate [${ni.isActiveState()}].")
    return allowed && !ni.isActiveState()
  }
}
