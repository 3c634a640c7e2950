package com.garmin.health

/**
 * Java-friendly access to [ByteArray.toHexString], for example [0xff, 0x21] => "[ff21]".
 */
object HexFormatter {
    @JvmStatic
    fun format(bytes: ByteArray): String = bytes.toHexString()

    @JvmStatic
    fun toHexString(bytes: ByteArray): String = bytes.toHexString()
}
