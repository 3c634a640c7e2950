/*
 * Serves a deflate-compressed view of another ByteStream, compressing it one input-buffer chunk at
 * a time on demand. read first hands out compressed bytes already pending, then pulls the next
 * chunk from the source and deflates it with a sync flush, finishing the stream at the end of the
 * source. readPosition counts the uncompressed bytes whose compressed output has been fully
 * delivered. seek discards pending output and repositions the source.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import java.util.Arrays
import kotlin.math.min

/**
 * <p>A data source that deflates data provided by another [ByteStream].</p>
 *
 * <p>Whenever data is requested, the [DeflaterDataSource] reads a chunk of data of a predefined size
 * from the upstream [ByteStream], and deflates the data using the deflate algorithm.</p>
 *
 * <p>The buffer used by the [DeflaterDataSource] adds an overhead of 32 kB by default to the memory footprint of the current instance.</p>
 */
class DeflaterDataSource(
  private val original: ByteStream,
  compressionLevel: Int,
  bufferSize: Int = 32 * 1024
) : ByteStream {
  private val logger = org.slf4j.LoggerFactory.getLogger("FT#DeflaterDataSource")
  /**
   * Total compressed bytes handed out so far by readBuffered.
   */
  private var bytesRead = 0L
  private val inputBuffer = ByteArray(bufferSize)
  private val compressedOut = ByteArrayOutputStream()
  private val deflater = com.jcraft.jzlib.DeflaterOutputStream(compressedOut, com.jcraft.jzlib.Deflater(-1, compressionLevel)).apply {
    setSyncFlush(true)
  }
  /**
   * Offset into the uncompressed source. It advances only after a chunk's whole compressed output
   * has been delivered.
   */
  private var readPosition = 0L
  private var compressedBuffer: ByteArray? = null
  private var bufferOffset = 0
  private var lastCompressedLength = 0

  fun getBytesRead() = bytesRead

  private val size: Long = original.size

  override fun getSize(): Long = size

  override fun readByte(): Byte? {
    return readBytes(1).firstOrNull()
  }

  override fun readBytes(count: Int): ByteArray {
    if (readPosition >= size) {
      return byteArrayOf()
    }
    // The request is capped by the remaining uncompressed length, e.g. readPosition 100 of size
    // 150 caps a request of 64 at 50.
    val bytesToRead = min(count, (size - readPosition).toInt())
    var bytes = ByteArray(bytesToRead)
    val actualBytesRead = read(bytes, 0, bytesToRead)
    if (actualBytesRead < bytesToRead) {
      bytes = Arrays.copyOf(bytes, actualBytesRead)
    }
    return bytes
  }

  override fun read(destination: ByteArray, offset: Int, length: Int): Int {
    if (readPosition >= size) {
      return 0
    }
    // This local count shadows the field. Pending output is served first, so a new chunk is
    // compressed only when that falls short.
    var bytesRead = readBuffered(destination, offset, length)
    if (bytesRead < length && readPosition < size) {
      lastCompressedLength = original.read(inputBuffer, 0, inputBuffer.size)
      logger.debug("Compressing bytes $readPosition-${readPosition + lastCompressedLength} out of ${original.size}")
      deflater.write(inputBuffer, 0, lastCompressedLength)
      // The sync flush pushes this chunk's compressed bytes into compressedOut now, so they can be
      // copied out in this same call.
      deflater.flush()
      // When this chunk reaches the end of the source, finishing appends the deflate trailer to
      // compressedOut.
      if (readPosition + lastCompressedLength == size) {
        logger.debug("End of uncompressed file. Finishing deflater")
        deflater.finish()
      }
      bytesRead += readBuffered(destination, offset + bytesRead, length - bytesRead)
    }
    return bytesRead
  }

  override fun seek(position: Long) {
    readPosition = position
    lastCompressedLength = 0
    compressedBuffer = null
    bufferOffset = 0
    compressedOut.reset()
    original.seek(position)
  }

  private fun readBuffered(destination: ByteArray, offset: Int, length: Int): Int {
    if (compressedBuffer == null && compressedOut.size() == 0) {
      return 0
    }

    // A null buffer compares as MIN_VALUE, so this also fires on first use. A fresh snapshot is
    // taken once the old one is used up.
    if ((compressedBuffer?.size ?: Integer.MIN_VALUE) <= bufferOffset) {
      compressedBuffer = compressedOut.toByteArray()
      bufferOffset = 0
    }

    val read = min(compressedBuffer!!.size - bufferOffset, length)
    System.arraycopy(compressedBuffer!!, bufferOffset, destination, offset, read)

    this.bytesRead += read
    bufferOffset += read

    compressedOut.reset()
    // Example: a 32768-byte chunk that deflates to 5000 bytes, read 4096 at a time, leaves 904.
    // The next call copies those, and readPosition grows by 32768.
    if (bufferOffset >= compressedBuffer!!.size) {
      compressedBuffer = null
      readPosition += lastCompressedLength
      lastCompressedLength = 0
    } else {
      compressedBuffer?.let {
        compressedOut.write(it, bufferOffset, it.size - bufferOffset)
      }
    }
    return read
  }

  /**
   * Ready while the source is ready or undelivered compressed bytes remain.
   */
  override fun isReady(): Boolean = original.isReady() || (compressedBuffer?.size ?: Integer.MIN_VALUE) > bufferOffset

  override fun close() {
    original.close()
    releaseResources()
  }

  fun releaseResources() {
    deflater.close()
    compressedOut.close()
  }
}
