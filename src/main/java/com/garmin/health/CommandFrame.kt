package com.garmin.health

data class CommandFrame(
    val commandType: KnownCommand,
    val version: Short = 430,
    val payload: ByteArray,
) {
    /**
     * Shows the payload bytes rather than the array reference.
     */
    override fun toString(): String {
        val payloadString = payload.contentToString()
        return "Command(commandType=$commandType, version=$version, payload=$payloadString)"
    }
}
