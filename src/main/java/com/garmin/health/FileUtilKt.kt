/*
 * Inflates byte arrays that carry a fixed marker just after a fixed-length header, and checks for
 * that marker. decompress keeps the first HEADER_LENGTH bytes, reads MAGIC_HEADER.size bytes after
 * them and, on a match, inflates the rest. It returns the header followed by the inflated data,
 * with the marker dropped. Without the marker it returns the input unchanged.
 */
package com.garmin.health

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

internal val MAGIC_HEADER = byteArrayOf('B'.code.toByte(), 'o'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'M'.code.toByte(), 'c'.code.toByte(), 'B'.code.toByte(), 'o'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'f'.code.toByte(), 'a'.code.toByte(), 'c'.code.toByte(), 'e'.code.toByte())

internal const val HEADER_LENGTH = 14 // data header length

internal fun ByteArray.decompress(): ByteArray {
    return try {
        ByteArrayInputStream(this).use {
            val ret = ByteArray(HEADER_LENGTH)
            // Any read error is caught below and rethrown as DataFormatException.
            it.read(ret)
            val magicBytes = ByteArray(MAGIC_HEADER.size)
            it.read(magicBytes)
            return if (MAGIC_HEADER.contentEquals(magicBytes)) {
                val inflater = Inflater()
                val oup = try {
                    // This reads from the same stream, so inflation starts right after the marker.
                    InflaterInputStream(it, inflater).use { ist ->
                        ByteArrayOutputStream().use { out ->
                            val buffer = ByteArray(1024)
                            var len: Int
                            while ((ist.read(buffer).also { l -> len = l }) != -1) {
                                out.write(buffer, 0, len)
                            }
                            out.toByteArray()
                        }
                    }
                } finally {
                    // An Inflater handed to InflaterInputStream is not ended when the stream
                    // closes, so end() frees its native memory here.
                    inflater.end()
                }
                // The result is the header bytes followed by the inflated payload; the marker
                // bytes are not included.
                return ret + oup
            } else this
        }
    } catch (e: Throwable) {
        // Every failure, including a corrupt deflate stream, surfaces as DataFormatException with
        // the upstream message.
        throw DataFormatException("Decompression failed: invalid zip archive, upstream error ${e.message}")
    }
}

internal fun ByteArray.hasMagicHeader(): Boolean {
    // The marker is expected at offset HEADER_LENGTH, the same place where decompress reads it.
    return MAGIC_HEADER.contentEquals(Arrays.copyOfRange(this, HEADER_LENGTH, MAGIC_HEADER.size + HEADER_LENGTH))
}
