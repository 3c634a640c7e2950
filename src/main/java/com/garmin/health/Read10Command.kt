package com.garmin.health

class Read10Command(val blockCount: Int, val blockSize: Int) : Codec<Read10Response, Read10CommandParameters> {

    /**
     * The expected response size is blockCount times blockSize, for example 4 × 512 = 2048 bytes.
     */
    override fun getLength() = blockCount * blockSize

    override fun decode(responseBytes: ByteArray): Read10Response = Read10Response(responseBytes)

    override fun encode(params: Read10CommandParameters?): ByteArray {
        // Null params throw IllegalArgumentException.
        params ?: throw IllegalArgumentException("Read10Command Requires Parameters")

        return ByteWriter().apply {
            appendByte(COMMAND_OPCODE)
            writeByte(params.controlCode)
            // The block address is written big-endian, most significant byte first.
            writeByte((params.blockAddress shr 24).toByte())
            writeByte((params.blockAddress shr 16).toByte())
            writeByte((params.blockAddress shr 8).toByte())
            writeByte(params.blockAddress.toByte())
            writeByte(0x0.toByte())
            // The transfer length field is taken from blockSize, high byte first. blockCount only
            // affects getLength.
            writeByte((blockSize shr 8).toByte())
            writeByte(blockSize.toByte())
            writeByte(params.controlCode)
        }.toByteArray()
    }

    companion object {
        private const val COMMAND_OPCODE: Byte = 0x28
    }
}
