/*
 * Decrypts a device's authentication responses. Each call checks the two-byte length prefix and
 * decrypts the remaining bytes with the session key. It then checks the packet counter and the
 * device IV in the header and returns the payload. The last accepted counter is kept between
 * calls, so responses must arrive in order. Any failed check logs an error and returns null.
 */
package com.garmin.health

/**
 * Message transformer used during authentication with a device to decrypt response buffers.
 */
public class AuthMessageDecryptor(private val sessionKey: ByteArray, deviceInitializationVector: ByteArray) : Transformer {
    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("GarminAuthMessageDecryptor", this, null))
    private val deviceIv: Long

    /**
     * Highest packet counter seen so far: a repeated counter passes and a lower one is rejected.
     */
    private var lastPacketCounter: Long = 0

    init {
        this.deviceIv = deviceInitializationVector.getUnsignedInt(0)
    }

    /**
     * Transforms [encrypted] to decrypted buffer.
     */
    public override fun transform(encrypted: ByteArray): ByteArray? {
        var buffer = encrypted
        if (buffer.size < 2) {
            logger.error("Message decryption failed: buffer is too small")
            return null
        }

        val expectedSize = buffer.getUnsignedShort(0)
        if (expectedSize != buffer.size) {
            logger.error("Message decryption failed: buffer is not the correct length {} != {}", expectedSize, buffer.size)
            return null
        }
        buffer = XxteaCipher.encryptRange(buffer, 2, buffer.size - 2, sessionKey, false)
        if (buffer.size < 10) {
            logger.error("Decryption Failed: not enough bytes for header")
            return null
        }

        val pc = buffer.getUnsignedInt(0)

        if (pc < lastPacketCounter) {
            logger.error("Decryption Failed: packet counter < expected")
            return null
        }

        // The counter is stored before the IV check, so a message rejected for its IV still raises
        // it.
        lastPacketCounter = pc
        if (buffer.getUnsignedInt(4) != deviceIv) {
            logger.error("Decryption Failed: incorrect div")
            return null
        }

        val decryptedSize = buffer.getUnsignedShort(8)
        // For example, a declared size of 20 needs a buffer of at least 28 bytes and returns the
        // bytes at offsets 8 through 27.
        if (buffer.size < decryptedSize + 8) {
            logger.error("Decryption Failed: decrypted size ({}) < expected ({})", buffer.size, decryptedSize + 8)
            return null
        }

        return buffer.copyOfRange(8, decryptedSize + 8)
    }
}
