package com.garmin.health

import java.nio.ByteBuffer

/**
 * READ CAPACITY(10): asks the device for its last block address and block length.
 */
internal class ReadCapacityCommand : MessageCodec<ReadCapacity10Response, NoParameters> {

    override fun getLength(): Int = RESPONSE_LENGTH

    override fun getDirection(): TransferDirection = TransferDirection.IN_TO_HOST

    /**
     * The response holds the last block address and the block length, each four bytes big-endian.
     */
    override fun decode(responseBytes: ByteArray): ReadCapacity10Response {
        val buffer = ByteBuffer.wrap(responseBytes)
        return ReadCapacity10Response(buffer.getInt(0), buffer.getInt(4))
    }

    override fun encode(request: NoParameters?): ByteArray {
        // Opcode followed by nine zero bytes
        val writer = BigEndianByteWriter()
        writer.appendByte(OPCODE)
        repeat(9) { writer.writeByte(0) }
        return writer.toByteArray()
    }

    companion object {
        private const val OPCODE: Byte = 0x25
        private const val RESPONSE_LENGTH = 8
    }
}
