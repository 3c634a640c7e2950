package com.garmin.device.realtime

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.OffsetDateTime

fun ByteArray.parseRawAccelPacket(): RawRealTimeAccelerometerData {
    val buffer = ByteBuffer.wrap(this)
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    val header = buffer.short.toUShort()
    val packetIndex = 0b0001_1111_1111_1111.toUShort() and header
    val subPacketIndex = (header and 0b1110_0000_0000_0000.toUShort()).shr(12)
    val range = (subPacketIndex + 2.toUShort()).toUByte()

    val accelReadings = ArrayList<Short>()

    val arr = ByteArray(3)
    val readingMask = 0b0000_1111_1111_1111.toUShort()
    val divisor = (16.toUByte() / (range / 2.toUByte())).toShort()

    // each 3-byte group packs two 12-bit readings
    for (index in 0 until 4) {
        buffer.get(arr)
        val bufferN = ByteBuffer.wrap(arr)
        bufferN.order(ByteOrder.LITTLE_ENDIAN)
        val firstAccelReading = (bufferN.getShort(0).toUShort() and readingMask).shl(4).toShort() / divisor
        accelReadings.add(firstAccelReading.toShort())
        val secondAccelReading = (bufferN.getShort(1).toUShort().shr(4) and readingMask).shl(4).toShort() / divisor
        accelReadings.add(secondAccelReading.toShort())
    }

    val lastShort = buffer.short.toUShort()
    val lastAccelReading = (lastShort and readingMask).shl(4).toShort() / divisor
    accelReadings.add(lastAccelReading.toShort())

    val remainderZ = lastShort.shr(12).toUByte()
    val timeRemainderMs = (remainderZ * 25.toUByte()).toUByte()

    return RawRealTimeAccelerometerData(
        OffsetDateTime.now(),
        timeRemainderMs,
        range,
        packetIndex,
        accelReadings.toShortArray()
    )
}

fun UShort.shl(bitCount: Int): UShort {
    return this.toUInt().shl(bitCount).toUShort()
}

fun UShort.shr(bitCount: Int): UShort {
    return this.toUInt().ushr(bitCount).toUShort()
}
