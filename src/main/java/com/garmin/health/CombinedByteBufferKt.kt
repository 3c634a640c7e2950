/*
 * Joins two ByteBuffers, or treats a pair of them as one indexed byte sequence in which indexes
 * past the first buffer's remaining bytes fall into the second.
 */
package com.garmin.health

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun concat(one: ByteBuffer, two: ByteBuffer): ByteBuffer {
    val buf: ByteBuffer = ByteBuffer.allocate(one.remaining() + two.remaining())
    buf.put(one)
    // put drains each source, and rewind moves its position back to zero.
    one.rewind()
    buf.put(two)
    two.rewind()
    buf.order(ByteOrder.LITTLE_ENDIAN)
    // flip sets the limit to the bytes written, so the result reads from the start.
    buf.flip()
    return buf
}

internal fun Pair<ByteBuffer, ByteBuffer?>.getByte(index: Int): Byte {
    if (index >= first.remaining() + (second?.remaining() ?: 0))
        throw IllegalStateException("Cannot access out-of-bounds in combined buffer")
    // Example: if first has 4 remaining bytes, index 5 reads second at index 1.
    return if (index >= first.remaining()) second!!.get(index - first.remaining()) else first.get(index)
}

internal fun Pair<ByteBuffer, ByteBuffer?>.setByte(index: Int, value: Byte) {
    if (index >= first.remaining() + (second?.remaining() ?: 0))
        throw IllegalStateException("Cannot access out-of-bounds in combined buffer")

    if (index >= first.remaining())
        second!!.put(index - first.remaining(), value)
    else
        first.put(index, value)
}
