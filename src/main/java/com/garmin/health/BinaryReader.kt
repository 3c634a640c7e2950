package com.garmin.health

/**
 * Reads values from binary data. Multi-byte values are read in *BIG ENDIAN* byte order.
 */
internal object BinaryReader {
    /**
     * Slice payload bytes.
     *
     * @param sourceBytes source byte array
     * @return sliced payload
     */
    private fun slicePayload(sourceBytes: ByteArray): ByteArray {
        // Copies bytes 8 to 25 (18 bytes), right after the 8-byte header. Throws if the array is
        // shorter than 26 bytes.
        return sourceBytes.copyOfRange(8, 26)
    }

    /**
     * Parses response header.
     *
     * @param sourceBytes source byte array
     * @return parsed error information, or null if the header is shorter than 8 bytes
     */
    private fun parseDeviceHeader(sourceBytes: ByteArray): DeviceErrorInfo? {
        // Layout: byte 0 is the error code, byte 1 is skipped, bytes 2 to 7 hold the model id.
        return if (sourceBytes.size >= 8) {
            val errorCode = sourceBytes[0]
            val modelIdNum = sourceBytes.copyOfRange(2, 8)
            // Whitespace around the model id is dropped.
            val modelId = String(modelIdNum, Charsets.UTF_8).trim()
            DeviceErrorInfo(errorCode, modelId)
        } else null
    }


    /**
     * Reads 4 bytes from a source byte array at the specified offset, interprets the order as
     * big-endian, and returns an int.
     *
     * @param bytes byte array
     * @param start starting offset into the byte array
     * @return integer parsed from bytes
     */
    @JvmStatic
    fun readInt32(bytes: ByteArray, start: Int): Int {
        // The 0xff mask stops sign extension. Bytes 01 02 03 04 give 0x01020304 (16909060). An
        // unmasked 0xFF byte would become -1 and set every upper bit.
        return bytes[start].toInt().and(0xff).shl(24) or
            bytes[start + 1].toInt().and(0xff).shl(16) or
            bytes[start + 2].toInt().and(0xff).shl(8) or
            bytes[start + 3].toInt().and(0xff)
    }

    /**
     * Reads 8 bytes from a source byte array at the specified offset, interprets the order as
     * big-endian, and returns a long.
     *
     * @param bytes byte array
     * @param start starting offset into the byte array
     * @return long parsed from bytes
     */
    @JvmStatic
    fun readInt64(bytes: ByteArray, start: Int): Long {
        // Same masking as readInt32, over 8 bytes. The first byte lands in the top 8 bits, so 0x80
        // there gives a negative result.
        return bytes[start].toLong().and(0xffL).shl(56) or
            bytes[start + 1].toLong().and(0xffL).shl(48) or
            bytes[start + 2].toLong().and(0xffL).shl(40) or
            bytes[start + 3].toLong().and(0xffL).shl(32) or
            bytes[start + 4].toLong().and(0xffL).shl(24) or
            bytes[start + 5].toLong().and(0xffL).shl(16) or
            bytes[start + 6].toLong().and(0xffL).shl(8) or
            bytes[start + 7].toLong().and(0xffL)
    }

    /**
     * Reads a string at the given offset, where the first byte denotes the size.
     */
    private fun readString(ciqData: ByteArray, offset: Int): String {
        // The length byte is signed, so lengths above 127 read as negative. A length of 3 at
        // offset 0 reads bytes 1 to 3.
        val length = ciqData[offset]
        return String(ciqData, offset + 1, length.toInt(), Charsets.UTF_8).trim()
    }
}
