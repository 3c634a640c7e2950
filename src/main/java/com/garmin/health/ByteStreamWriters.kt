/*
 * Appends integers to a ByteArrayOutputStream little-endian, lowest byte first, and appends
 * strings as a one-byte length followed by their UTF-8 bytes.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream

internal fun ByteArrayOutputStream.writeByte(value: Byte) {
    write(value.toInt())
}

/**
 * The Int is sign-extended to Long, but only its low four bytes are written, so -1 still gives FF
 * FF FF FF.
 */
internal fun ByteArrayOutputStream.writeInt(value: Int) {
    writeUInt32(value.toLong())
}

/**
 * Only the low 16 bits are kept; 0x1234 writes 34 then 12.
 */
internal fun ByteArrayOutputStream.writeShort(value: Int) {
    write(value and (0xFF))
    write((value shr 8) and 0xFF)
}

internal fun ByteArrayOutputStream.writeLong(value: Long) {
    write((value and 0xFF).toInt())
    write(((value shr 8) and 0xFF).toInt())
    write(((value shr 16) and 0xFF).toInt())
    write(((value shr 24) and 0xFF).toInt())
    write(((value shr 32) and 0xFF).toInt())
    write(((value shr 40) and 0xFF).toInt())
    write(((value shr 48) and 0xFF).toInt())
    write(((value shr 56) and 0xFF).toInt())
}

internal fun ByteArrayOutputStream.writeUInt32(value: Long) {
    write((value and 0xFF).toInt())
    write(((value shr 8) and 0xFF).toInt())
    write(((value shr 16) and 0xFF).toInt())
    write(((value shr 24) and 0xFF).toInt())
}

internal fun ByteArrayOutputStream.writeString(value: String) {
    if (value.isEmpty()) {
        write(0)
    } else {
        var strBytes = value.toByteArray(Charsets.UTF_8)
        // UTF-8 output longer than 255 bytes is cut to its first 255, so the length fits in the
        // single byte written next.
        if (strBytes.size > 0xFF) {
            strBytes = strBytes.copyOf(0xFF)
        }
        write(strBytes.size)
        write(strBytes)
    }
}

internal fun ByteArrayOutputStream.writeUnsignedByte(value: Int) {
    write(value and 0xFF)
}
