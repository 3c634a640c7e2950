/*
 * Holds one command with its kind, a protocol version that defaults to 430, and payload bytes;
 * toString prints the payload's contents instead of the array reference.
 */
package com.garmin.health

data class CommandFrame(
    val commandKind: KnownCommand,
    val protocolVersion: Short = 430,
    val payloadData: ByteArray,
) {
    override fun toString(): String {
        val payloadString = payloadData.contentToString()
        return "Command(commandType=$commandKind, version=$protocolVersion, payload=$payloadString)"
    }
}
