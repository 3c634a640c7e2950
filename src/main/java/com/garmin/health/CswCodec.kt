/*
 * Builds a 31-byte command block around an encoded request and parses the status reply. encode
 * returns its tag so callers can match it against the tag that decode reads from the reply.
 */
package com.garmin.health

import java.nio.ByteBuffer
import java.nio.ByteOrder

object CswCodec {
fun <P : RawPayload> encode(codec: MessageCodec<*, P>, request: P?): Pair<Int, ByteArray> {
    val payload = codec.encode(request)
    // Signature at 0, tag at 4, codec length at 8, direction at 12, zero at 13, payload size at
    // 14, payload from 15; more than 16 payload bytes makes copyInto throw.
    val arr = ByteArray(0x1F)
    // Command block wrapper signature
    ByteUtils.intToBytes(1128420181).copyInto(arr, 0)
    val i = ByteUtils.counter
    val taNow = ByteUtils.takeAndIncrement(i)
    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(taNow).array().copyInto(arr, 4)
    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(codec.length).array().copyInto(arr, 8)
    arr[12] = codec.direction.value
    arr[13] = 0
    arr[14] = payload.size.toByte()
    payload.copyInto(arr, 15)
    return Pair(taNow, arr)
}

fun decode(cswData: ByteArray): CommandStatusWrapper {
    val signature = cswData.copyOfRange(0, 4)
    val tagBytes = cswData.copyOfRange(4, 8)
    // The tag is stored little-endian
    val tag = (tagBytes[0].toInt() and 0xFF) or
        ((tagBytes[1].toInt() and 0xFF) shl 8) or
        ((tagBytes[2].toInt() and 0xFF) shl 16) or
        ((tagBytes[3].toInt() and 0xFF) shl 24)
    return CommandStatusWrapper(
        signature = signature,
        tag = tag,
        dataResidue = bytesToIntMasked(cswData.copyOfRange(8, 12).reversedArray()),
        status = cswData[12].toInt(),
    )
}

fun bytesToIntBigEndian(bytes: ByteArray): Int {
    var result = 0
    val size = bytes.size
    // Only the last four bytes survive the shifts; empty input gives 0.
    for (i in 0..(size-1)) {
        result = (result shl 8) or (bytes[i].toInt() and 255)
    }
    return result
}

fun bytesToIntMasked(bs: ByteArray): UInt {
    var result = 0u
    for (b in bs) {
        result = (result shl 8) or (b.toUInt() and 0xFFu)
    }
    return result
}
}
