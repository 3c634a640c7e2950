/*
 * Checks that the COBS decoder puts back the zero bytes that the code bytes stand for, and that it
 * rejects a frame whose code byte runs past the frame's end.
 */
package com.garmin.health

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Frames from the device arrive COBS-encoded; the decoder restores the zero bytes. */
class CobsDecoderTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun decodesZerosBetweenRuns() {
        // Code 0x03 covers the two bytes after it and then a zero. Code 0x02 covers one byte, and
        // since the frame ends there, no zero follows it.
        val decoded = CobsDecoder().decode(bytes(0x03, 0x11, 0x22, 0x02, 0x33))
        assertArrayEquals(bytes(0x11, 0x22, 0x00, 0x33), decoded)
    }

    @Test
    fun codeBytesAbove127AreRunLengths() {
        val run = IntArray(200) { it + 1 }
        // Code 201 covers the 200 bytes after it. It is the last block, so no zero is appended and
        // the size stays 200.
        val decoded = CobsDecoder().decode(bytes(201, *run))
        assertEquals(200, decoded.size)
        assertArrayEquals(bytes(*run), decoded)
    }

    @Test
    fun truncatedFrameIsRejected() {
        // Code 0x04 promises three data bytes, but only one follows.
        val error = assertThrows(CobsDecodeException::class.java) { CobsDecoder().decode(bytes(0x04, 0x11)) }
        assertEquals(FrameErrorType.ENCODE_BUFFER_OVERRUN, error.failure)
    }
}
