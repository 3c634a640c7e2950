package com.garmin.health

import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Test

/** A file's stream on a FAT volume ends at the file's size. */
class LimitedInputStreamTest {

    @Test
    fun skippedBytesCountTowardTheLimit() {
        val stream = LimitedInputStream(ByteArrayInputStream(ByteArray(10) { it.toByte() }), 4)
        assertEquals(2L, stream.skip(2))
        assertEquals(listOf<Byte>(2, 3), stream.readBytes().toList())
    }
}
