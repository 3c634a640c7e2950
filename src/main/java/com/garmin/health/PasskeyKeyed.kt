package com.garmin.health

/**
 * An entity whose temporary key can be derived from a user-provided passkey.
 */
interface PasskeyKeyed {
    fun setTemporaryKey(key: ByteArray)

    fun setPasskey(passkey: String) {
        // Derive the temporary key from the passkey and apply it
        GfdiAuth.passkeyToKey(passkey).also {
            // The derived key replaces any temporary key already set.
            setTemporaryKey(it)
        }
    }

}
