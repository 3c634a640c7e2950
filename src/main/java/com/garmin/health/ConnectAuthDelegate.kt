/*
 * Adapts the KeyValueStore contract to the process-wide AuthRegistry singleton, keyed by
 * connectionId. Every read and write of pairing keys (LTK, EDIV, random number, out-of-band
 * passkey) and every passkey request goes to the registry, so this class holds no key state. Only
 * hasKey reads the Bluetooth adapter directly.
 */
package com.garmin.health

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Implementation of [KeyValueStore] that delegates pairing key storage and passkey requests to
 * [AuthRegistry].
 */
class ConnectAuthDelegate(context: Context, private val macAddress: String) : KeyValueStore {

    /**
     * Only the application context is kept, so a short-lived caller context is not held by this
     * delegate.
     */
    private val appContext = context.applicationContext

    /**
     * The generic byte slot returns the registry's EDIV for this connection.
     */
    override fun getBytes(connectionId: String): ByteArray? =
        AuthRegistry.getInstance().getEdiv(connectionId)

    override fun putThreeParts(
        connectionId: String,
        ltk: ByteArray,
        ediv: ByteArray,
        randomNumber: ByteArray
    ) {
        AuthRegistry.getInstance().addBondedDevice(connectionId, ltk, ediv, randomNumber)
    }

    override fun putBytes(connectionId: String, passkey: ByteArray) {
        AuthRegistry.getInstance().setOobPasskey(connectionId, passkey)
    }

    override fun putTyped(connectionId: String, flag: Int, passkeyHandler: PasskeyKeyed) {
        AuthRegistry.getInstance().requestPasskey(connectionId, passkeyHandler, flag)
    }

    /**
     * Same request as putTyped, but with no flag (null).
     */
    override fun putObject(connectionId: String, passkeyHandler: PasskeyKeyed) {
        AuthRegistry.getInstance().requestPasskey(connectionId, passkeyHandler, null)
    }

    /**
     * The primary slot maps to the stored random number.
     */
    override fun getPrimaryBytes(connectionId: String): ByteArray? =
        AuthRegistry.getInstance().getRand(connectionId)

    /**
     * The secondary slot maps to the stored LTK.
     */
    override fun getSecondaryBytes(connectionId: String): ByteArray? =
        AuthRegistry.getInstance().getLtk(connectionId)

    override fun hasKey(connectionId: String): Boolean {
        // The adapter is queried before the manufacturer check, even on VIVO. A null adapter
        // throws NullPointerException, and getRemoteDevice rejects a connectionId that is not a
        // valid Bluetooth address.
        val remoteDevice =
            BluetoothCapabilities.getAdapter(appContext)!!.getRemoteDevice(connectionId)
        // VIVO devices always report true; others only while the device is not bonded
        return "VIVO".equals(Build.MANUFACTURER?.uppercase(Locale.ROOT)) ||
            remoteDevice.bondState != BluetoothDevice.BOND_BONDED
    }
}
