package com.garmin.health

/**
 * Reads an unsigned 16 bit value from the specified byte array and position.
 *
 * eg. data = ([0] = 0xff, [1] = 0x01), position = 0 -> 0x01ff
 */
public fun ByteArray.getUnsignedShort(position: Int): Int {
    // Little-endian. toUByte stops sign extension, so a 0xff byte adds 255, not -1. The result is
    // 0..65535, and position + 1 must be in bounds.
    return (this[position].toUByte().toUInt()
            + (this[position + 1].toUByte().toUInt() shl 8)).toInt()
}

/**
 * Reads an unsigned 32 bit value from the specified byte array and position.
 *
 * eg. data = ([0] = 0xff, [1] = 0x01, [2] = 0x22, [3] = 0x66)
 * position = 0 -> 0x662201ff
 */
public fun ByteArray.getUnsignedInt(position: Int): Long {
    // Each mask removes the sign bits that toLong carries in from negative bytes. The result is
    // 0..4294967295.
    return (this[position].toLong() and 0xffL) or
            ((this[position + 1].toLong() shl 8) and 0xff00L) or
            ((this[position + 2].toLong() shl 16) and 0xff0000L) or
            ((this[position + 3].toLong() shl 24) and 0xff000000L)
}

/**
 * Reads an unsigned 64 bit value from the specified byte array and position.
 *
 * eg. data = ([0] = 0xff, [1] = 0x01, [2] = 0x22, [3] = 0x66, [4] = 0xff, [5] = 0x01, [6] = 0x22, [7] = 0x66)
 * position = 0 -> 0x662201ff662201ff
 */
public fun ByteArray.getUnsignedLong(position: Int): Long {
    // The top byte needs no mask because shl 56 pushes the sign bits out. Values of 2^63 or more
    // come out negative, since Long is signed.
    return (this[position].toLong() and 0xffL) or
            ((this[position + 1].toLong() shl 8) and 0xff00L) or
            ((this[position + 2].toLong() shl 16) and 0xff0000L) or
            ((this[position + 3].toLong() shl 24) and 0xff000000L) or
            ((this[position + 4].toLong() shl 32) and 0xff00000000L) or
            ((this[position + 5].toLong() shl 40) and 0xff0000000000L) or
            ((this[position + 6].toLong() shl 48) and 0xff000000000000L) or
            (this[position + 7].toLong() shl 56)
}

/**
 * Reads an unsigned 8 bit value at the specified byte array and position.
 *
 * eg. data = ([0] = 0xff), position = 0 -> 0xff
 */
public fun ByteArray.getUnsignedByte(position: Int): Int {
    return this[position].toUByte().toInt()
}

/**
 * Writes an unsigned 16 bit value [value] into the specified byte array at the given [position].
 *
 * eg. arr = ([0] = 0x00, [1] = 0x00),                  value = 0x0102, position = 0 => ([0] = 0x02, [1] = 0x01)
 * arr = ([0] = 0x11, [1] = 0x22,[2] = 0x33, [3] = 0x66)value = 0x0506, position = 2 => ([0] = 0x11, [1] = 0x22,[2] = 0x06, [3] = 0x05
 *
 */
public fun ByteArray.putUnsignedShort(position: Int, value: Int) {
    // Only the low 16 bits are written. For example, 0x10102 writes 0x02, 0x01.
    this[position] = (value and 0xff).toByte()
    this[position + 1] = ((value shr 8) and 0xff).toByte()
}

/**
 * Writes an unsigned 32 bit value [value] into the specified byte array at the given [position].
 *
 * eg. arr = ([0] = 0x00, [1] = 0x00,[2] = 0x00, [3] = 0x00), value = 0x05060102, position = 0 => ([0] = 0x02, [1] = 0x01, [2] = 0x06, [3] = 0x05)
 * arr = ([0] = 0x11, [1] = 0x22,[2] = 0x33, [3] = 0x66, [4] = 0x00),
 *
 * value = 0x05060102, position = 1 => ([0] = 0x11, [1] = 0x02,[2] = 0x01, [3] = 0x06, [4] = 0x05)
 */
public fun ByteArray.putUnsignedInt(position: Int, value: Long) {
    // Only the low 32 bits of value are written, least significant byte first.
    this[position] = (value and 0xffL).toInt().toByte()
    this[position + 1] = ((value shr 8) and 0xffL).toInt().toByte()
    this[position + 2] = ((value shr 16) and 0xffL).toInt().toByte()
    this[position + 3] = ((value shr 24) and 0xffL).toInt().toByte()
}

/**
 * Writes an unsigned 32 bit value from an integer [value] into the specified byte array at the given [position].
 *
 * eg. arr = ([0] = 0x00, [1] = 0x00,[2] = 0x00, [3] = 0x00), value = 0x05060102, position = 0 => ([0] = 0x02, [1] = 0x01, [2] = 0x06, [3] = 0x05)
 * arr = ([0] = 0x11, [1] = 0x22,[2] = 0x33, [3] = 0x66, [4] = 0x00),
 *
 * value = 0x05060102, position = 1 => ([0] = 0x11, [1] = 0x02,[2] = 0x01, [3] = 0x06, [4] = 0x05)
 */
public fun ByteArray.putUnsignedIntFromInt(position: Int, value: Int) {
    // A negative Int sign-extends, but only 32 bits are kept. For example, -1 writes ff ff ff ff.
    putUnsignedInt(position, value.toLong())
}

/**
 * Retrieves the hex code for a byte array formatted as [0xff, 0x21] => "[ff21]"
 */
public fun ByteArray.toHexString(): String {
    // %02x on a Byte prints its unsigned two's-complement value, so -1 becomes "ff".
    return joinToString("", "[", "]") { eachByte -> "%02x".format(eachByte) }
}
