package com.garmin.health

/**
 * Outcome of one incoming protobuf chunk, sent back to the device as the code byte of the ACK.
 * The codes follow the declaration order (no table of the device's codes is in the tree).
 */
internal enum class ProtobufResult(val code: Int) {
    NO_ERROR(0),
    UNKNOWN_REQUEST_ID(1),
    DUPLICATE_PACKET(2),
    MISSING_PACKET(3),
    EXCEEDED_PROTOBUF_LENGTH(4),
    PARSE_ERROR(5),
    UNKNOWN_PROTOBUF_MESSAGE(6);

    /**
     * A duplicate chunk is already held, so it counts as accepted.
     */
    val isSuccess: Boolean
        get() = this == NO_ERROR || this == DUPLICATE_PACKET

    companion object {
        /**
         * Null for a code no constant has.
         */
        fun fromCode(code: Int): ProtobufResult? = values().firstOrNull { it.code == code }
    }
}
