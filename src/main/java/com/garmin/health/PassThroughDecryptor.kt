/*
 * Returns the given array itself, untouched, so no decryption happens.
 */
package com.garmin.health

class PassThroughDecryptor(): Transformer {
    override fun transform(encrypted: ByteArray): ByteArray? {
        return encrypted
    }
}
