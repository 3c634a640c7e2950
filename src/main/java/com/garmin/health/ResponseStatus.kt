/*
 * Maps numeric response codes to statuses; fromCode returns NAK for any code not listed, such as
 * 9.
 */
package com.garmin.health

enum class ResponseStatus(val code: Int) {
    ACK(0),
    NAK(1),
    UNKNOWN_OR_NOT_SUPPORTED(2),
    COBS_DECODER_ERROR(3),
    CRC_ERROR(4),
    LENGTH_ERROR(5);

    companion object {
        fun fromCode(code: Int): ResponseStatus =
            ResponseStatus.values().firstOrNull { status -> status.code == code } ?: NAK
    }
}
