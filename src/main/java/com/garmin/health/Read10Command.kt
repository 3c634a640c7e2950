/*
 * Encodes a read request into a byte command from the block size and the caller's parameters, and
 * wraps the reply bytes in a Read10Response.
 */
package com.garmin.health

class Read10Command(val blockCount: Int, val blockSize: Int) : MessageCodec<Read10Response, Read10CommandParameters> {

    /**
     * Expected reply size. For example, 8 blocks of 512 bytes gives 4096.
     */
    override fun getLength() = blockCount * blockSize

    override fun getDirection() = MessageCodec.MessageCodecDefaults.directionOf(this)

    override fun decode(responseBytes: ByteArray): Read10Response = Read10Response(responseBytes)

    override fun encode(params: Read10CommandParameters?): ByteArray {
        params ?: throw IllegalArgumentException("Read10Command Requires Parameters")

        return BigEndianByteWriter().apply {
            appendByte(COMMAND_OPCODE)
            writeByte(0x0.toByte())
            // The address is written most significant byte first, so 0x00012345 becomes 00 01 23
            // 45.
            writeByte((params.logicalBlockAddress shr 24).toByte())
            writeByte((params.logicalBlockAddress shr 16).toByte())
            writeByte((params.logicalBlockAddress shr 8).toByte())
            writeByte(params.logicalBlockAddress.toByte())
            writeByte(0x0.toByte())
            // These two bytes hold blockSize, high byte then low byte, so 512 gives 02 00.
            writeByte((blockSize shr 8).toByte())
            writeByte(blockSize.toByte())
            writeByte(params.control)
        }.toByteArray()
    }

    companion object {
        private const val COMMAND_OPCODE: Byte = 0x28
    }
}
