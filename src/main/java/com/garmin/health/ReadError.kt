package com.garmin.health

/**
 * Why an incoming frame could not be read.
 */
enum class ReadError {
    COBS_DECODE_ERROR,
    DECRYPTION_ERROR,
    INVALID_LENGTH,
    CRC_ERROR
}
