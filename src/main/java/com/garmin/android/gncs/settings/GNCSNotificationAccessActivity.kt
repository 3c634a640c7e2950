/*
 * Shows nothing: on creation it asks the system to let GNCSListenerService listen to
 * notifications, then closes itself. It asks only when the app has a companion device association
 * and that access is not yet granted. The association lookup and the access check differ by SDK
 * level, and below O_MR1 nothing is requested.
 */
package com.garmin.android.gncs.settings

import android.app.Activity
import android.app.NotificationManager
import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.health.AppLog

class GNCSNotificationAccessActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ask for notification listener access through the companion device manager
        // when the app has at least one companion association
        try {
            // Identifies the listener service in this app's own package; the same name is used for
            // both the access check and the request.
            val cn = ComponentName(
                applicationContext.packageName,
                GNCSListenerService::class.java.name
            )

            val sdk = Build.VERSION.SDK_INT
            // From Tiramisu on, the granted state is read from NotificationManager; the older
            // branch asks CompanionDeviceManager itself.
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                val cdm = applicationContext
                    .getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager
                if (cdm != null) {
                    val associations = cdm.myAssociations
                    if (associations.isNotEmpty()) {
                        val nm = applicationContext
                            .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                        if (nm != null && !nm.isNotificationListenerAccessGranted(cn)) {
                            cdm.requestNotificationAccess(cn)
                        }
                    }
                }
            } else if (sdk >= Build.VERSION_CODES.O_MR1) {
                val cdm = applicationContext
                    .getSystemService(CompanionDeviceManager::class.java)
                if (cdm != null) {
                    val associations = cdm.associations
                    if (associations.isNotEmpty() && !cdm.hasNotificationAccess(cn)) {
                        cdm.requestNotificationAccess(cn)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any error from the system services is only logged, so finish still runs.
            AppLog.logError("GNCSNotificationAccessActivity.onCreate", e)
        }
        finish()
    }

}
