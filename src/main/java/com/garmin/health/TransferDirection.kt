/*
 * Pairs each direction with a byte, and NONE and OUT_TO_DEVICE both hold 0.
 */
package com.garmin.health

enum class TransferDirection(val value: Byte = 0) {
    NONE(0x00),
    IN_TO_HOST(-128),
    OUT_TO_DEVICE(0x00.toByte())
}
