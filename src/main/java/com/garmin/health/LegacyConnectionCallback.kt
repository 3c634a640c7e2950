/*
 * Turns connection, connection-failure and disconnection events into broadcast intents that carry
 * the device's MAC address and, where a profile is present, the parcelable profile and unit id. A
 * single instance is created lazily through getInstance. Handshake and failure events go through
 * sendGlobalWithExtras, while disconnections go through sendLocalAndGlobal.
 */
package com.garmin.health

import android.content.Context
import android.os.Bundle

/**
 * This class facilitates sending broadcast intents when we get connection
 * events.
 */
@Deprecated("Implement app level ConnectionCallback")
class LegacyConnectionCallback private constructor(private val context: Context) : ConnectionEventCallback {

    companion object {

        private const val TAG = "LegacyConnectionCallback"

        /**
         * Guarded by the class lock in getInstance; it keeps the Context from the first call only,
         * and later contexts are ignored.
         */
        private var instance: LegacyConnectionCallback? = null

        @JvmStatic
        fun getInstance(context: Context): LegacyConnectionCallback {
            synchronized(LegacyConnectionCallback::class.java) {
                if (instance == null) {
                    instance = LegacyConnectionCallback(context)
                }
                return instance!!
            }
        }
    }

    /**
     * The MAC address and unit id are sent as separate extras next to the full profile.
     */
    override fun onEvent(details: ConnectionEvent) {
        val extras = Bundle().apply {
            putParcelable("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_PROFILE", details.deviceProfile)
            putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.deviceProfile.macAddress)
            putLong("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID", details.deviceProfile.unitId)
        }
        BroadcastSender.sendGlobalWithExtras("com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED", extras, TAG, context)
    }

    /**
     * All three failure actions carry the same two extras; only the action string depends on the
     * flags.
     */
    override fun onDetails(details: ConnectionFailureEvent) {
        val extras = Bundle()
        extras.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.macAddress)
        // The failure code is sent as the enum name, so renaming a ConnectionFailureCode constant changes
        // what receivers read.
        extras.putString("com.garmin.android.gdi.EXTRA_FAILURE_CODE", details.failureCode.name)

        // Order matters: an event flagged both fatal and recoverable is reported as a connecting
        // timeout, because isFatal is checked first.
        val action = when {
            details.isFatal -> "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_TIMEOUT"
            details.isRecoverable -> "com.garmin.android.gdi.ACTION_BAD_BLUETOOTH_LE_STATE"
            else -> "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_FAILURE"
        }

        BroadcastSender.sendGlobalWithExtras(action, extras, TAG, context)
    }

    override fun onMessage(details: DisconnectionEvent) {
        val extras = Bundle().apply {
            putParcelable("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_PROFILE", details.deviceProfile)
            putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.deviceProfile.macAddress)
            putLong("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID", details.deviceProfile.unitId)
            putInt("com.garmin.android.gdi.EXTRA_GATT_STATUS_VALUE", details.gattStatus)
        }

        BroadcastSender.sendLocalAndGlobal("com.garmin.android.gdi.ACTION_DEVICE_DISCONNECTED", extras, TAG, context)
    }
}
