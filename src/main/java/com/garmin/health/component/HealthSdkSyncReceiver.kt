package com.garmin.health.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.garmin.health.HealthSdkDevice
import com.garmin.health.sync.SyncException
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Used to receive sync broadcasts.
 */
@HealthApi(FlavorProfile.CORE)
abstract class HealthSdkSyncReceiver : BroadcastReceiver() {

    /**
     * Called when the receiver receives a sync broadcast.
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Nothing is dispatched unless the intent has an action and a device can be read from it.
        // Any action other than the three below is ignored.
        Log.d("HealthSdkSyncReceiver", "Received Sync Intent!")
        val action = intent.action
        if(action != null){
            val pair = with(HealthSdkDevice) { intent.getHealthSdkBundledSyncData() }
            if(pair != null){
                // These action strings must match the ones added to syncFilter. An action
                // registered there but missing here is received and then dropped.
                when(action) {
                    "com.garmin.health.ACTION_SYNC_STARTED" -> {
                        onSyncStarted(context, pair.first)
                    }

                    "com.garmin.health.ACTION_SYNC_COMPLETE" -> {
                        onSyncComplete(context, pair.first)
                    }

                    "com.garmin.health.ACTION_SYNC_FAILED" -> {
                        // The reason passed here may be null.
                        onSyncFailed(context, pair.first, pair.second)
                    }
                }
            }
        }
    }

    /**
     * This will be called when a sync for a device begins.
     * @param context The Context in which the receiver is running.
     * @param device A [HealthSdkDevice] anchor.
     */
    abstract fun onSyncStarted(context: Context, device: HealthSdkDevice)

    /**
     * This will be called when a sync for a device completes.
     * @param context The Context in which the receiver is running.
     * @param device A [HealthSdkDevice] anchor.
     */
    abstract fun onSyncComplete(context: Context, device: HealthSdkDevice)

    /**
     * This will be called when a sync for a device fails. Reason may be null.
     * @param context The Context in which the receiver is running.
     * @param device A [HealthSdkDevice] anchor.
     * @param reason The [SyncException] that caused failure. May be null.
     */
    abstract fun onSyncFailed(context: Context, device: HealthSdkDevice, reason: SyncException?)

    /**
     * Convenience class to provide useable filter.
     */
    companion object {
        /**
         * Preconfigured [IntentFilter] covering all sync actions.
         */
        val syncFilter: IntentFilter = IntentFilter().apply {
            // Keep this list in step with the branches in onReceive. A receiver registered with
            // this filter gets only these three actions.
            addAction("com.garmin.health.ACTION_SYNC_STARTED")
            addAction("com.garmin.health.ACTION_SYNC_COMPLETE")
            addAction("com.garmin.health.ACTION_SYNC_FAILED")
        }
    }
}
