/*
 * Maps a raw response byte to one of nine singleton codes, so callers can match on them with when;
 * fromByte wraps any other byte in UNKNOWN, which keeps the original value.
 */
package com.garmin.health

/**
 * Response codes, keyed by their byte value.
 * Values without a dedicated code map to [UNKNOWN].
 */
internal sealed class ResponseCode(val value: Byte) {
    object Code8 : ResponseCode(0x08)
    object Code2 : ResponseCode(0x02)
    object Code34 : ResponseCode(0x22)
    object Code4 : ResponseCode(0x04)
    object Code0 : ResponseCode(0x00)
    object Code16 : ResponseCode(0x10)
    object Code20 : ResponseCode(0x14)
    object Code40 : ResponseCode(0x28)
    object Code24 : ResponseCode(0x18)

    /**
     * A data class, so each unrecognised byte keeps its own value and two instances holding the
     * same byte compare equal.
     */
    data class UNKNOWN(val byteValue: Byte) : ResponseCode(byteValue)

    companion object {
        fun fromByte(value: Byte): ResponseCode {
            return when (value) {
                0x08.toByte() -> Code8
                0x02.toByte() -> Code2
                0x22.toByte() -> Code34
                0x04.toByte() -> Code4
                0x00.toByte() -> Code0
                0x10.toByte() -> Code16
                0x14.toByte() -> Code20
                0x28.toByte() -> Code40
                0x18.toByte() -> Code24
                else -> UNKNOWN(value)
            }
        }
    }
}
