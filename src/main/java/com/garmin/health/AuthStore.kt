package com.garmin.health

/**
 * The Bluetooth pairing keys and passkey entry of a device connection ([DeviceSetupDelegate.getSession]).
 */
interface AuthStore {
    /** The stored pairing keys of [connectionId], or null when they are not all known. */
    fun getAuth(connectionId: String): PairingAuth?

    fun submitPasskey(connectionId: String, passkey: String)

    fun addListener(callback: AuthRegistry.AuthListener)

    fun removeListener(callback: AuthRegistry.AuthListener)
}
