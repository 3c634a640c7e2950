/*
 * Turns pairing events from the authentication registry into global broadcasts. Each callback puts
 * the device MAC address and the event data into a Bundle. It then passes the Bundle to
 * BroadcastSender with an action string and a tag built from this instance and the address.
 */
package com.garmin.health

import android.content.Context
import android.os.Bundle

internal open class DefaultPairingCallback(val context: Context) : AuthRegistry.AuthListener {
    override fun onPasskeyRequired(macAddress: String, shortPasskey: Int) {
        val bundle = Bundle()
        bundle.putInt("com.garmin.android.gdi.EXTRA_PAIRING_PASSKEY_TIMEOUT", shortPasskey)
        bundle.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", macAddress)
        BroadcastSender.sendGlobalWithExtras(
            "com.garmin.android.gdi.ACTION_PAIRING_PASSKEY_REQUIRED",
            bundle,
            ObjectTags.buildTag("GDI#", "DefaultAuthStateCallback", this, macAddress),
            context
        )
    }

    override fun onDeviceAuthenticated(
        macAddress: String,
        ediv: ByteArray,
        rand: ByteArray,
        ltk: ByteArray
    ) {
        val bundle = Bundle()
        bundle.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", macAddress)
        // The long-term key, encrypted diversifier and random number go out as raw byte arrays,
        // each under its own extra, so one broadcast carries all three to a receiver.
        bundle.putByteArray("com.garmin.android.gdi.EXTRA_LONG_TERM_KEY", ltk)
        bundle.putByteArray(
            "com.garmin.android.gdi.EXTRA_ENCRYPTED_DIVERSIFIER",
            ediv
        )
        bundle.putByteArray("com.garmin.android.gdi.EXTRA_RANDOM_NUMBER", rand)
        BroadcastSender.sendGlobalWithExtras(
            "com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED",
            bundle,
            ObjectTags.buildTag("GDI#", "DefaultAuthStateCallback", this, macAddress),
            context
        )
    }
}
