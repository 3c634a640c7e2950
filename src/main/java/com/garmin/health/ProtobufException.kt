package com.garmin.health

/**
 * A Smart (protobuf) message could not be sent, received or answered on the device connection.
 */
class ProtobufException(message: String, cause: Throwable? = null) : Exception(message, cause)
