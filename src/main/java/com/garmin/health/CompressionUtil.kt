/*
 * Compresses and decompresses whole byte arrays in memory with JZlib streams, each call opening
 * and closing its own streams so no state is shared between calls.
 */
package com.garmin.health

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

internal object CompressionUtil {

  @Throws(IOException::class, com.jcraft.jzlib.GZIPException::class)
  fun inflate(data: ByteArray, encoding: Int = 15): ByteArray {
    return ByteArrayInputStream(data).use { byteIn ->
      val inflaterStream = com.jcraft.jzlib.InflaterInputStream(
          byteIn,
          com.jcraft.jzlib.Inflater(encoding)
      )
      inflaterStream.use {
        inflaterStream.readBytes()
      }
    }
  }

  @Throws(IOException::class, com.jcraft.jzlib.GZIPException::class)
  fun deflate(data: ByteArray, offset: Int = 0, length: Int = data.size, encoding: Int = 15): ByteArray {
    // Level -1 asks JZlib for its default compression level, and encoding is handed on as the
    // window-bits value, as inflate does.
    return ByteArrayOutputStream().use { byteOut ->
      com.jcraft.jzlib.DeflaterOutputStream(
        byteOut,
        com.jcraft.jzlib.Deflater(
          -1,
          encoding
        )
      ).use { deflaterOut ->
          deflaterOut.write(data, offset, length)
          deflaterOut.flush()
          // finish writes the remaining compressed data, so the buffer is read only after it.
          deflaterOut.finish()
          byteOut.toByteArray()
        }
    }
  }
}
