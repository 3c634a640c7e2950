package com.garmin.health

import android.content.Context
import android.content.Intent

public interface SyncServiceConfigCallback {

    /**
     * Resolved by reflection. If the class is missing, the failure is logged and no service
     * starts. Exceptions from startServiceWithIntent propagate.
     */
    public fun startSyncService(context: Context) {
        try {
            // GdiService is looked up by name since it may be absent at runtime
            Class.forName("com.garmin.android.deviceinterface.GdiService").also { gdiService ->
                startServiceWithIntent(context, Intent(context, gdiService))
            }
        } catch (e: ClassNotFoundException) {
            org.slf4j.LoggerFactory.getLogger("SYNC#SyncServiceConfigCallback").error("Failed to start GdiService", e)
        }
    }

    /**
     * Implementers choose how the resolved service intent is started.
     */
    public fun startServiceWithIntent(context: Context, intent: Intent)

    /**
     * Returns false unless overridden
     */
    public fun isSupported(type: Int): Boolean {
        return false
    }
}
