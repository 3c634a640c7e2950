/*
 * Collects bytes in a growable list in write order and hands them back as an array, with
 * multi-byte integers written most significant byte first; appendByte and writeByte do the same
 * thing.
 */
package com.garmin.health

class BigEndianByteWriter {
  private val bytes: MutableList<Byte> = mutableListOf()

  fun toByteArray(): ByteArray {
    // Each call builds a new array from everything written so far.
    return bytes.toByteArray()
  }

  fun appendByte(b: Byte) {
    bytes.add(b)
  }

  fun writeByte(b: Byte) {
    bytes.add(b)
  }

  /**
   * Big-endian: 0x01020304 writes 01 02 03 04.
   */
  fun writeInt(i: Int) {
    // toByte keeps only the low 8 bits, so the sign bits that shr shifts in are dropped.
    bytes.add((i shr 24).toByte())
    bytes.add((i shr 16).toByte())
    bytes.add((i shr 8).toByte())
    bytes.add(i.toByte())
  }

  fun writeBytes(vararg parameters: Byte){
    bytes.addAll(parameters.toList())
  }

  /**
   * Writes the low 24 bits big-endian, so 0x12345678 writes 34 56 78.
   */
  fun writeMedium(i: Int) {
    appendByte((i shr 16).toByte())
    appendByte((i shr 8).toByte())
    appendByte(i.toByte())
  }
}
