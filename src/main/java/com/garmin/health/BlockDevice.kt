package com.garmin.health

import java.nio.ByteBuffer

/**
 * Byte-addressed access to a block storage device, as the FAT volume code reads and writes it.
 */
interface BlockDevice {
    /** Reads length bytes from position; the returned buffer is ready to read from index 0. */
    fun read(position: Long, length: Int): ByteBuffer

    /** Writes the remaining length bytes of buffer at position and returns the count written. */
    fun transfer(position: Long, length: Int, buffer: ByteBuffer): Int
}
