/*
 * Little-endian byte helpers for reading and writing unsigned 8, 16, 32 and 64-bit values in byte
 * arrays, output streams and ByteBuffers, plus checksum and full-read helpers over arrays and
 * input streams. The read helpers mask away the sign extension of Kotlin's signed Byte, so the
 * value comes back as an unsigned number in a wider type. The write helpers keep only the low bits
 * of each shifted value. Both checksum helpers fold bytes one at a time through
 * ChecksumUtil.update, starting from a given or zero seed.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Starts from zero and folds bytes offset until offset + length in order, so a zero length returns
 * 0, and a range past the array end throws.
 */
internal fun ByteArray.checksum(offset: Int, length: Int): Int {
    var checksum = 0
    for (idx in offset until (offset + length)) {
        checksum = ChecksumUtil.update(checksum, this[idx])
    }
    return checksum
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.readUInt32LE(offset: Int): Long {
    // Each byte is shifted first and then masked, which drops the sign extension from toLong: a
    // byte 0xFF at offset + 1 becomes -1, shifts to ...FFFF00, and the 0xFF00 mask leaves 0xFF00.
    return (this[offset].toLong() and 0xFF) or ((this[offset + 1].toLong() shl 8) and 0xFF00) or ((this[offset + 2].toLong() shl 16) and 0xFF0000) or ((this[offset + 3].toLong() shl 24) and 0xFF000000L)
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.readUInt64LE(offset: Int): Long {
    return (this[offset].toLong() and 0xFF) or
        ((this[offset + 1].toLong() shl 8) and 0xFF00) or
        ((this[offset + 2].toLong() shl 16) and 0xFF0000) or
        ((this[offset + 3].toLong() shl 24) and 0xFF000000L) or
        ((this[offset + 4].toLong() shl 32) and 0xFF00000000) or
        ((this[offset + 5].toLong() shl 40) and 0xFF0000000000) or
        ((this[offset + 6].toLong() shl 48) and 0xFF000000000000) or
        (this[offset + 7].toLong() shl 56)
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.readUInt16LE(offset: Int): Int {
    return (this[offset].toInt() and 0xFF) or ((this[offset + 1].toInt() and 0xFF) shl 8)
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writeUInt16LE(value: Int) {
    write(value and 0xFF)
    write((value shr 8) and 0xFF)
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.writeUInt16LEToArray(offset: Int, value: Int) {
    this[offset] = (value and 0xFF).toByte()
    this[offset + 1] = ((value shr 8) and 0xFF).toByte()
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writeUInt32LE(value: Long) {
    write((value and 0xFF).toInt())
    write(((value shr 8) and 0xFF).toInt())
    write(((value shr 16) and 0xFF).toInt())
    write(((value shr 24) and 0xFF).toInt())
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writeIntAsUInt32LE(value: Int) {
    // toLong sign-extends, but writeUInt32LE writes only the low four bytes, so -1 becomes FF FF
    // FF FF.
    writeUInt32LE(value.toLong())
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writeUInt64LE(value: Long) {
    write((value and 0xFF).toInt())
    write(((value shr 8) and 0xFF).toInt())
    write(((value shr 16) and 0xFF).toInt())
    write(((value shr 24) and 0xFF).toInt())
    write(((value shr 32) and 0xFF).toInt())
    write(((value shr 40) and 0xFF).toInt())
    write(((value shr 48) and 0xFF).toInt())
    write(((value shr 56) and 0xFF).toInt())
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writeUInt8(value: Int) {
    write(value and 0xFF)
}

/** Writes a length byte followed by the UTF-8 bytes of [value], truncated to 255 bytes. */
@Deprecated("Use com.garmin.util.io version")
internal fun ByteArrayOutputStream.writePrefixedString(value: String) {
    // An empty string writes a single zero length byte and no payload.
    if (value.isEmpty()) {
        write(0)
        return
    }

    var bytes = value.toByteArray(Charsets.UTF_8)
    // The limit is measured in encoded bytes, not characters, so the written length always fits in
    // one unsigned byte (0 to 255).
    if (bytes.size > 255) {
        bytes = bytes.copyOf(255)
    }

    val length = bytes.size
    write(length)
    write(bytes)
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.writeIntAsUInt32LEToArray(offset: Int, value: Int) {
    writeUInt32LEToArray(offset, value.toLong())
}

/**
 * Reads up to count single bytes and folds each into sum; it stops at the first end of stream and
 * returns the sum of what was read, and a count of zero or less returns sum unchanged.
 */
internal fun InputStream.checksumStream(sum: Int, count: Int): Int {
    var checkSum = sum
    var readError = false
    var totalRead = count
    while (totalRead-- > 0 && !readError) {
        val data = read()

        if (data == -1) {
            readError = true
        } else {
            checkSum = ChecksumUtil.update(checkSum, data.toByte())
        }
    }

    return checkSum
}

/**
 * Loops because one read may return fewer bytes than asked; the returned total is less than length
 * only if the stream ended first.
 */
internal fun InputStream.readFully(buffer: ByteArray, offset: Int, length: Int): Int {
    var totalBytesRead = 0

    while (totalBytesRead < length) {
        val count = read(buffer, offset + totalBytesRead, length - totalBytesRead)
        if (count == -1) break
        totalBytesRead += count
    }

    return totalBytesRead
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteBuffer.readUInt8(): Int {
    return get().toInt() and 0xFF
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.readUInt8FromArray(offset: Int): Int {
    return this[offset].toInt() and 0xFF
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteBuffer.readUInt8At(index: Int): Int {
    return get(index).toInt() and 0xFF
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteBuffer.readUInt16(): Int {
    // Uses the buffer's own byte order and advances its position by two; the 0xFFFF mask turns a
    // negative short into 0 to 65535.
    return this.short.toInt() and 0xFFFF
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteBuffer.readUInt32(): Long {
    // The 0xFFFFFFFF mask on the Long keeps the value in 0 to 4294967295, so -1 reads as
    // 4294967295.
    return this.int.toLong() and 0xFFFFFFFF
}

@Deprecated("Use com.garmin.util.io version")
internal fun ByteArray.writeUInt32LEToArray(offset: Int, value: Long) {
    this[offset] = (value and 0xFF).toByte()
    this[offset + 1] = ((value shr 8) and 0xFF).toByte()
    this[offset + 2] = ((value shr 16) and 0xFF).toByte()
    this[offset + 3] = ((value shr 24) and 0xFF).toByte()
}
