/*
 * Builds wire bytes for a packet that pairs an instance id with a raw payload. toBytes puts a
 * fixed 12-byte little-endian header in front of the payload, and fromShort wraps one short value
 * as a two-byte payload.
 */
package com.garmin.health

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GarminIopPacket(val instId: Short, val data: ByteArray = ByteArray(0)) {

    companion object {
        const val HEADER_LENGTH = 12
        const val PACKET_TYPE = 0x14

        // Offsets
        const val INST_ID_OFFSET = 0x04
        const val LENGTH_OFFSET = 0x08

        /**
         * Writes input low byte first, so 0x0102 becomes the payload [0x02, 0x01].
         */
        fun fromShort(instance: Short, input: Short): GarminIopPacket {
            val buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).apply {
                putShort(input)
            }
            return GarminIopPacket(instance, buffer.array())
        }
    }

    fun toBytes(): ByteArray {
        val header = encodeHeader(instId, data.size)
        val result = ByteBuffer.allocate(header.size + data.size)
            .order(ByteOrder.LITTLE_ENDIAN)
        result.put(header)
        result.put(data)
        return result.array()
    }

    /**
     * Header bytes 1-3 and 6-7 stay zero from allocation. Bytes 4-5 hold instId and bytes 8-11
     * hold the payload length. For a 2-byte payload, toBytes returns 14 bytes with 2 in the length
     * field.
     */
    private fun encodeHeader(instId: Short, length: Int): ByteArray {
        val buffer = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(PACKET_TYPE.toByte())
        buffer.position(INST_ID_OFFSET)
        buffer.putShort(instId)
        buffer.position(LENGTH_OFFSET)
        buffer.putInt(length)
        return buffer.array()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GarminIopPacket

        if (instId != other.instId) return false
        // Payloads are compared by content, not by array reference.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = instId.toInt()
        result = 31 * result + data.contentHashCode()
        return result.toShort().toInt()
    }

    override fun toString(): String {
        return "GarminIOPPacket(instId=$instId, data=${data.contentToString()})"
    }
}
