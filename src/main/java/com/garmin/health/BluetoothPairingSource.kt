/*
 * Adapts the AuthRegistry singleton to AuthStore: pairing data is built from the registered
 * device, and passkeys and listeners are passed straight through.
 */
package com.garmin.health

/**
 * [AuthStore] that delegates Bluetooth pairing data to the [AuthRegistry].
 */
public class BluetoothPairingSource : AuthStore {
    override fun getAuth(connectionId: String): PairingAuth? {
        val device = AuthRegistry.getInstance().getDevice(connectionId)
        // If no device is registered, or any of the three device values is null, the result is
        // null rather than a partial PairingAuth.
        val ltk = device?.h() ?: return null
        val ediv = device.f() ?: return null
        val rand = device.j() ?: return null

        return PairingAuth(ltk, ediv, rand)
    }

    override fun submitPasskey(connectionId: String, passkey: String) {
        AuthRegistry.getInstance().submitPasskey(connectionId, passkey)
    }

    override fun addListener(callback: AuthRegistry.AuthListener) {
        AuthRegistry.getInstance().addListener(callback)
    }

    override fun removeListener(callback: AuthRegistry.AuthListener) {
        AuthRegistry.getInstance().removeListener(callback)
    }
}
