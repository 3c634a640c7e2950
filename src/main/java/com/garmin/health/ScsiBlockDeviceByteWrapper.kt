/*
 * Presents a chunk-based ProgressReader as a byte-addressed BlockDevice. Read and transfer both
 * map a byte position and length to a run of chunks: a possibly partial first chunk, whole middle
 * chunks and a possibly partial last chunk. Transfer reads partial chunks before writing them, so
 * bytes outside the range survive.
 */
package com.garmin.health

import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.min

internal class ScsiBlockDeviceByteWrapper(scsiBlockDevice: ProgressReader) : BlockDevice{
    private val device = scsiBlockDevice
    /**
     * Captured once at construction; read and transfer reread device.chunkSize on each call.
     */
    val blockSize: Int = scsiBlockDevice.chunkSize
    val blockCount: Int = scsiBlockDevice.chunkCount


    override fun read(position: Long, length: Int): ByteBuffer {
        val byteBuffer = ByteBuffer.allocate(length)
        val blockSize = device.chunkSize
        // Example with chunkSize 512, position 1000, length 600: startBlock 1, offset 488, first
        // 24 bytes, endBlock 1599/512 = 3, last (600-24)%512 = 64, so chunks 1 to 3 give 24 + 512
        // + 64 = 600 bytes.
        val startBlock = (position/blockSize.toLong()).toInt()
        val startBlockOffset = (position % blockSize.toLong()).toInt()
        val firstBlockLength = min(length, blockSize-startBlockOffset)
        val endBlock = ((position + length - 1)/blockSize.toLong()).toInt()
        val lastBlockLength = (length - firstBlockLength) % blockSize
        for (i in startBlock..endBlock){
            if (i == startBlock){
                byteBuffer.put(device.readChunk(i), startBlockOffset, firstBlockLength)
            }else if (i == endBlock) {
                // A zero remainder means the tail fills its whole chunk, as with position 0 and
                // length 1024, where chunk 1 gives all 512 bytes.
                byteBuffer.put(
                    device.readChunk(i), 0,
                    if (lastBlockLength == 0) blockSize else lastBlockLength
                )
            }else{
                byteBuffer.put(device.readChunk(i),0, blockSize)
            }
        }
        // Flip so the caller reads from index 0 up to the bytes put.
        byteBuffer.flip()
        return byteBuffer
    }

    override fun transfer(position: Long, length: Int, buffer: ByteBuffer): Int {
        // The buffer's remaining bytes must equal length exactly, and a mismatch fails before any
        // chunk is touched.
        if(buffer.limit() - buffer.position() != length){
            throw IOException("Buffer provided did not match the length expected..")
        }
        val blockSize = device.chunkSize
        // One scratch array is reused for every chunk, and whole chunks overwrite all of it.
        val blockBuffer = ByteArray(blockSize)
        val startBlock = (position/blockSize.toLong()).toInt()
        val startBlockOffset = (position % blockSize.toLong()).toInt()
        val firstBlockLength = min(length, blockSize-startBlockOffset)
        val endBlock = ((position + length - 1)/blockSize.toLong()).toInt()
        var lastBlockLength = (length - firstBlockLength) % blockSize
        if (lastBlockLength == 0) {
            lastBlockLength = blockSize
        }
        for (i in startBlock..endBlock){
        if (i == startBlock) {
            // Keep the existing bytes of a block that is only partly overwritten
            if (firstBlockLength != blockSize) {
                    device.readChunk(i).copyInto(blockBuffer)
                }
            buffer.get(blockBuffer, startBlockOffset, firstBlockLength)
            // A false from writeChunk throws, and chunks written earlier stay written.
            if (!device.writeChunk(i, blockBuffer)) {
                throw IOException("Writing to block device failed..")
            }
        }else if (i == endBlock) {
            if (lastBlockLength != blockSize) {
                    device.readChunk(i).copyInto(blockBuffer)
                }
            buffer.get(blockBuffer, 0, lastBlockLength)
            if (!device.writeChunk(i, blockBuffer)) {
                throw IOException("Writing to block device failed..")
            }
        } else{
            buffer.get(blockBuffer, 0, blockSize)
            if (!device.writeChunk(i, blockBuffer)) {
                throw IOException("Writing to block device failed..")
            }
        }
    }
        return length
    }
}
