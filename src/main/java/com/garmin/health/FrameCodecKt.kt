/*
 * Turns a CommandFrame into bytes and back, guarding the header and payload with a CRC32, and
 * reads and writes UTF-8 strings with a four-byte length prefix.
 */
@file:JvmName("FrameCodecKt")

package com.garmin.health

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32

const val PROTOCOL_ID: Short = 0x01AE

// Frame layout: command kind (2), version (2), payload length (2), payload, CRC32 (8).
fun CommandFrame.encodeFrame(): ByteArray {
    val crc = CRC32()
    val payloadSize = payloadData.size.toShort()
    // CRC32.update(Int) takes a single byte, the low eight bits, so encode and decode must feed
    // kind, version and payload in this same order.
    crc.update(commandKind.code.toInt())
    crc.update(protocolVersion.toInt())
    crc.update(payloadData)
    val checksum = crc.value
    // Six header bytes plus the eight-byte checksum give 14, so a 10-byte payload yields a 24-byte
    // frame.
    val buffer = ByteBuffer.allocate(payloadData.size + 14).apply {
        putShort(commandKind.code)
        putShort(protocolVersion)
        putShort(payloadSize)
        put(payloadData)
        putLong(checksum)
    }
    return buffer.array()
}

fun ByteArray.decodeFrame(): CommandFrame? {
    if (size < 14) return null
    val buffer = ByteBuffer.wrap(this)
    val cmdKind = buffer.short
    val version = buffer.short
    val payloadSize = buffer.short
    // Rejects a negative length or a buffer too short for payload plus checksum; any extra
    // trailing bytes are ignored.
    if (payloadSize < 0 || buffer.remaining() < payloadSize + 8) return null
    val payload = ByteArray(payloadSize.toInt())
    buffer.get(payload)
    val checksum = buffer.long
    val crc = CRC32()
    crc.update(cmdKind.toInt())
    crc.update(version.toInt())
    crc.update(payload)
    if (checksum != crc.value) {
        println("Checksum mismatch - command data may be corrupted or tampered.")
        return null
    }
    // A frame with a valid checksum but an unknown command code still yields null.
    val command = KnownCommand.fromCode(cmdKind)
    return if (command != null) {
        CommandFrame(command, version, payload)
    } else {
        println("Unknown command type: $cmdKind")
        null
    }
}

fun ByteBuffer.readString(): String {
    val len = int
    val raw = ByteArray(len)
    get(raw)
    return String(raw, StandardCharsets.UTF_8)
}

fun ByteBuffer.writeString(value: String) {
    val raw = value.toByteArray(StandardCharsets.UTF_8)
    putInt(raw.size)
    put(raw)
}
