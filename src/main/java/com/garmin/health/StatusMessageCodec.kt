/*
 * Builds a fixed request with a 0x03 header and decodes the 14-byte reply into a SenseResponse.
 * decode masks each field out of fixed offsets and derives isValid from the code and status alone,
 * while the payload and checksum bytes are copied into the response as they are. No state is kept
 * between calls, so one instance can encode and decode repeatedly.
 */
package com.garmin.health

/**
 * Codec for messages with request type 0x03.
 * Response: 14 bytes.
 * Success when the first byte is one of {112, 113} and the status is one of {0, 1, 2, 6}.
 */
internal class StatusMessageCodec : MessageCodec<SenseResponse, NoParameters> {
    override fun getLength(): Int = 14

    override fun getDirection(): TransferDirection = MessageCodec.MessageCodecDefaults.directionOf(this)

    /**
     * Expects at least 14 bytes; a shorter array throws ArrayIndexOutOfBoundsException at the
     * first missing index.
     */
    override fun decode(responseBytes: ByteArray): SenseResponse {
        // Dropping the top bit means 0xF0 and 0x70 both give 112, which is in FIRST_CODES.
        val code = responseBytes[0].toInt() and 0x7F
        // Only the low nibble counts, so a byte of 0x26 yields status 6 and is accepted.
        val status = responseBytes[2].toInt() and 0x0F
        val payload = responseBytes[12].toInt() and 0xFF
        val checksum = responseBytes[13].toInt() and 0xFF
        val success = code in FIRST_CODES && status in ACCEPTED_STATUSES

        return SenseResponse(
            code = code,
            senseKey = status,
            additionalSenseCode = payload,
            additionalSenseQualifier = checksum,
            isValid = success,
        )
    }

    override fun encode(request: NoParameters?): ByteArray =
        BigEndianByteWriter().apply {
            appendByte(HEADER_PREFIX)
            writeByte(FLAG_C)
            writeByte(FLAG_D)
            writeByte(FLAG_E)
            // REQUEST_LENGTH is narrowed to a byte, and 18 fits without change.
            writeByte(REQUEST_LENGTH.toByte())
            writeByte(PADDING_G.toByte())
        }.toByteArray()

    companion object {
        const val MESSAGE_TYPE_0: Byte = 0x00
        const val MESSAGE_TYPE_1: Byte = 0x01
        const val MESSAGE_TYPE_2: Byte = 0x02
        const val MESSAGE_TYPE_3: Byte = 0x03
        const val MESSAGE_TYPE_4: Byte = 0x04
        const val MESSAGE_TYPE_5: Byte = 0x05
        const val MESSAGE_TYPE_6: Byte = 0x06
        const val MESSAGE_TYPE_7: Byte = 0x07
        const val MESSAGE_TYPE_8: Byte = 0x08
        const val MESSAGE_TYPE_9: Byte = 0x09
        const val MESSAGE_TYPE_10: Byte = 0x0A
        const val MESSAGE_TYPE_11: Byte = 0x0B

        private const val HEADER_PREFIX = 0x03.toByte()
        private const val FLAG_C = 0x00.toByte()
        private const val FLAG_D = 0x00.toByte()
        private const val FLAG_E = 0x00.toByte()
        private const val REQUEST_LENGTH = 18
        private const val PADDING_G = 0x00
        private val FIRST_CODES = setOf(0x70, 0x71)
        private val ACCEPTED_STATUSES = setOf(0, 1, 2, 6)
        private const val STATUS_INDEX = 2
        private const val PAYLOAD_INDEX = 12
        private const val CHECKSUM_INDEX = 13
    }
}
