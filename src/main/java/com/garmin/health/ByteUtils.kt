/*
 * Shared constants plus small byte helpers: UTF-8 string encoding, low-byte-first int packing, and
 * a counter set as a side effect.
 */
package com.garmin.health

internal object ByteUtils {
  const val MULTIPLIER = 31
  const val SIZE_INT = 4
  const val SIZE_FLOAT = 4
  const val SIZE_LONG = 4

  const val FLAG_A = 0x1
  const val FLAG_B = 0x1
  const val FLAG_C = 0x1

  const val MAGIC_NUMBER = 0x43425355
  const val BYTE_MIN: Byte = Byte.MIN_VALUE
  const val BYTE_ZERO_A: Byte = 0x00
  const val BYTE_ZERO_B: Byte = 0x00
  const val ZERO = 0
  const val FOUR = 4
  const val EIGHT = 8
  const val TWELVE = 12
  const val THIRTEEN = 13
  const val FOURTEEN = 14
  const val FIFTEEN = 15

  var counter = 0

  /**
   * Returns value unchanged and sets counter to value + 1, e.g. 7 returns 7 and leaves counter at
   * 8.
   */
  fun takeAndIncrement(value: Int) = value.also { counter = it + 1 }

  fun toBytes(value: String) = value.toByteArray(Charsets.UTF_8)

  /**
   * Low byte first: 0x01020304 gives [0x04, 0x03, 0x02, 0x01].
   */
  fun intToBytes(x: Int): ByteArray {
    val buf = ByteArray(4)
    buf[0] = x.toByte()
    buf[1] = (x shr 8).toByte()
    buf[2] = (x shr 16).toByte()
    buf[3] = (x shr 24).toByte()

    return buf
  }
}
