/*
 * Unpacks a byte array that carries a fixed 14-byte prefix, a magic header and a deflate stream.
 * The prefix is kept and put back before the inflated bytes.
 */
package com.garmin.health

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.zip.DataFormatException
import java.util.zip.InflaterInputStream

internal object ZipDecompressor {
    @Throws(DataFormatException::class)
    fun ByteArray.decompress(): ByteArray = try {
        ByteArrayInputStream(this).use { inputStream ->
            val meta = ByteArray(14)
            inputStream.read(meta)
            val header = ByteArray(MAGIC_HEADER.size)
            inputStream.read(header)
            // Returns the input unchanged when the header does not match, so uncompressed data
            // passes through.
            if (!Arrays.equals(MAGIC_HEADER, header)) return this
            InflaterInputStream(inputStream).use { inflaterInputStream ->
                ByteArrayOutputStream().use { outputStream ->
                    val byteArray = ByteArray(1024)
                    while (true) {
                        val read = inflaterInputStream.read(byteArray)
                        if (read == -1) break
                        outputStream.write(byteArray, 0, read)
                    }
                    // Output is the original 14-byte prefix followed by the inflated payload.
                    return meta + outputStream.toByteArray()
                }
            }
        }
    } catch (e: Throwable) {
        // Any failure, including I/O or inflation errors, is rethrown as DataFormatException
        // carrying the cause's message.
        throw DataFormatException(
            String.format(
                "Decompression failed: invalid zip archive, upstream error %s",
                e.message
            )
        )
    }
}
