package com.garmin.health

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

internal object CompressionUtil {

  @Throws(IOException::class, ok.g_2::class)
  fun inflate(data: ByteArray, encoding: Int = 15): ByteArray {
    return ByteArrayInputStream(data).use { byteIn ->
      val inflaterStream = ok.p_2(
          byteIn,
          ok.o_2(encoding)
      )
      // The inflater stream is closed here, and byteIn by the outer use.
      inflaterStream.use {
        inflaterStream.readBytes()
      }
    }
  }

  @Throws(IOException::class, ok.g_2::class)
  fun deflate(data: ByteArray, offset: Int = 0, length: Int = data.size, encoding: Int = 15): ByteArray {
    return ByteArrayOutputStream().use { byteOut ->
      ok.f_2(
        byteOut,
        ok.e_2(
          -1,
          encoding
        )
      ).use { deflaterOut ->
          deflaterOut.write(data, offset, length)
          deflaterOut.flush()
          deflaterOut.b()
          // Taken after flush() and b() so their output is included; anything closing deflaterOut
          // writes later is not.
          byteOut.toByteArray()
        }
    }
  }
}
