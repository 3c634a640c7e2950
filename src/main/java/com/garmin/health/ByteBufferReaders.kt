/*
 * Extension readers return unsigned values widened to Int or Long, so a byte 0xFF reads as 255,
 * not -1; readUByteAt leaves the position unchanged.
 */
package com.garmin.health

import java.nio.ByteBuffer

public fun ByteBuffer.readUByteAt(offset: Int): Int =
    get(offset).toUByte().toInt()

public fun ByteBuffer.readUByte(): Int =
    get().toUByte().toInt()

public fun ByteBuffer.readUShort(): Int =
    getShort().toUShort().toInt()

public fun ByteBuffer.readUInt(): Long =
    getInt().toUInt().toLong()

public fun ByteBuffer.readString(length: Int): String =
    when (length) {
        0 -> ""
        else -> {
            // Reads length bytes from the current position and advances it; with fewer bytes
            // remaining, get throws BufferUnderflowException.
            val bytes = ByteArray(length).apply(this::get)
            String(bytes, kotlin.text.Charsets.UTF_8)
        }
    }
