/*
 * Frames each outgoing buffer: a running counter, the host IV and the payload are padded, ciphered
 * with the session key and prefixed with a two-byte length.
 */
package com.garmin.health

internal class SessionEncryptor(private val sessionKey: ByteArray, private val hostInitializationVector: ByteArray) : ByteTransform {
    private var counter: Long = 0L
    override fun transform(buffer: ByteArray): ByteArray {
        var paddedSize = buffer.size + 2 * Int.SIZE_BYTES
        // Pads to a multiple of 4, adding a full 4 when already aligned: 5 bytes gives 13, then
        // 16; 8 bytes gives 16, then 20.
        paddedSize += (PADDING_ALIGNMENT - paddedSize % PADDING_ALIGNMENT)
        val sentBuffer = ByteArray(paddedSize + 2)

        sentBuffer.putUnsignedInt(0, counter++)
        for (i in 0 until IV_LENGTH) {
            sentBuffer[Int.SIZE_BYTES + i] = hostInitializationVector[i]
        }
        for (i in buffer.indices) {
            sentBuffer[Int.SIZE_BYTES + IV_LENGTH + i] = buffer[i]
        }

        val encrypted = XxteaCipher.decryptRange(sentBuffer, 0, paddedSize, sessionKey, false)
        sentBuffer.putUnsignedShort(0, encrypted.size + 2)
        encrypted.copyInto(sentBuffer, destinationOffset = 2)

        return sentBuffer
    }

    companion object {
        const val IV_LENGTH = 4
        const val PADDING_ALIGNMENT = 4
    }
}
