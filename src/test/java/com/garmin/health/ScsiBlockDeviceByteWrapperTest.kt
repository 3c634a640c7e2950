/*
 * Writes a byte range through ScsiBlockDeviceByteWrapper onto an in-memory device of 1024-byte
 * chunks, then compares the stored bytes against the source at the same offset.
 */
package com.garmin.health

import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** Bytes written through the wrapper land whole on a block device with 1024-byte blocks. */
class ScsiBlockDeviceByteWrapperTest {
    /**
     * Keeps every chunk in one flat array, so chunk i covers bytes i*size up to (i+1)*size, and
     * each write succeeds.
     */
    private class Blocks(count: Int, private val size: Int) : ProgressReader {
        val data = ByteArray(count * size)

        override fun getChunkCount() = data.size / size

        override fun getChunkSize() = size

        override fun readChunk(index: Int) = data.copyOfRange(index * size, (index + 1) * size)

        override fun writeChunk(index: Int, chunk: ByteArray): Boolean {
            chunk.copyInto(data, index * size)
            return true
        }
    }

    @Test
    fun writeEndingDeepInItsLastBlockIsStoredWhole() {
        val blocks = Blocks(count = 4, size = 1024)
        // Values run from 1 to 251 and are never zero, so a byte left unwritten in the zero-filled
        // store fails the comparison.
        val bytes = ByteArray(1800) { (it % 251 + 1).toByte() }

        // Offset 100 plus 1800 bytes ends at 1900, which is 876 bytes into chunk 1, so chunk 0 is
        // written in part and chunk 1 must keep its untouched tail.
        ScsiBlockDeviceByteWrapper(blocks).transfer(100, bytes.size, ByteBuffer.wrap(bytes))

        assertArrayEquals(bytes, blocks.data.copyOfRange(100, 1900))
    }
}
