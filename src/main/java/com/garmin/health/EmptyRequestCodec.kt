/*
 * Describes a request with no parameters and a response with no data: decode ignores its bytes and
 * returns a new TestUnitReadyResponse, and encode builds its payload with a BigEndianByteWriter.
 * getLength reports 0 and getDirection reports NONE whatever encode produces.
 */
package com.garmin.health

internal class EmptyRequestCodec : MessageCodec<TestUnitReadyResponse, NoParameters> {

    companion object {
        private const val ZERO_BYTE: Byte = 0
    }

    override fun getLength(): Int {
        return 0
    }

    override fun getDirection(): TransferDirection {
        return TransferDirection.NONE
    }

    override fun decode(responseBytes: ByteArray): TestUnitReadyResponse {
        return TestUnitReadyResponse()
    }

    override fun encode(request: NoParameters?): ByteArray {
        // Payload is six zero bytes
        val writer = BigEndianByteWriter()
        writer.appendByte(ZERO_BYTE)
        writer.writeByte(ZERO_BYTE)
        writer.writeByte(ZERO_BYTE)
        writer.writeByte(ZERO_BYTE)
        writer.writeByte(ZERO_BYTE)
        writer.writeByte(ZERO_BYTE)
        return writer.toByteArray()
    }
}
