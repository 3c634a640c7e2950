/*
 * Carries data for one service handle both ways. Each write runs as one operation on
 * writeSerializer and goes either as handle-prefixed packets through the writer or, for reliable
 * services with a helper, as blobs through the connection helper, with at most two in flight.
 * Incoming data goes to the listener on a single-thread executor and is buffered until setCallback
 * is called. Closing stops the queue, cancels pending reliable writes, shuts down the executor and
 * notifies the listener.
 */
package com.garmin.health

import com.garmin.device.multilink.reliable.MLRConnectionHelper
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asDeferred
import kotlinx.coroutines.guava.asListenableFuture
import kotlinx.coroutines.guava.await
import com.garmin.health.LogSupport

class OutputStreamTarget(
  connectionId: String,
  override val info: ServiceHandleInfo,
  private val communicator: MultiLinkCommunicator,
  private val writer: MultiLinkWriter,
  private val connectionHelper: MLRConnectionHelper?,
  initialData: List<ByteArray>?,
) : OutputStreamAdapter {
  private val logger =
    LogSupport.getLogger(LogTags.buildLogTag("MultiLinkService", this, connectionId))

  private val writeSerializer = OperationQueue()
  /**
   * Guards dataCallback and pendingData, so buffering and handover to a new listener cannot
   * interleave.
   */
  private val lock = ByteArray(0)
  /**
   * One thread delivers incoming data, so the listener sees it in the order it was submitted.
   */
  private val executor = Executors.newSingleThreadExecutor()
  private var firstPendingWrite: Deferred<Void?>? = null
  private var secondPendingWrite: Deferred<Void?>? = null
  private var dataCallback: ServiceDataListener? = null

  private var pendingData: MutableList<ByteArray>? = initialData?.toMutableList() ?: mutableListOf()

  override suspend fun writeWithProgress(
    data: ByteStream,
    progress: ((Long, Long) -> Unit)?
  ) {
    if (data.size <= 0) return
    writeSerializer.queue {
      if (info.isReliable()) {
        writeReliable(data, progress)
      } else {
        writeUnreliable(data, progress)
      }
    }
  }

  private suspend fun writeUnreliable(
    data: ByteStream,
    progress: ((Long, Long) -> Unit)?
  ) {
    val size = communicator.getMaxPayloadSize(false)
    // One extra leading byte holds the handle: a payload size of 20 gives a 21-byte buffer.
    val chunk = ByteArray(size + 1)
    chunk[0] = info.handle().toByte()
    var totalSent = 0L
    while (data.isReady()) {
      val count = data.read(chunk, 1, size)
      // A full read sends the buffer as is. A short read is trimmed to count + 1 bytes, so 7 bytes
      // read gives an 8-byte packet.
      val toSend = if (count == size) chunk else chunk.copyOf(count + 1)
      try {
        writer.enqueue(info.handle(), toSend).await()
        totalSent += count
        progress?.invoke(totalSent, data.size)
      } catch (e: Exception) {
        throw if (e is HealthException) e else HealthException("Failed write", e)
      }
    }
  }

  private suspend fun writeReliable(
    data: ByteStream,
    progress: ((Long, Long) -> Unit)?
  ) {
    // The local copy lets the null check smart-cast the property.
    val connectionHelper = connectionHelper
    if (connectionHelper == null) {
      logger.warn("Service is reliable, but reliable helper is null. Switching to unreliable write")
      writeUnreliable(data, progress)
      return
    }
    val chunkSize = getChunkSize()
    var posSent = 0L
    // Keeps at most two reliable writes in flight at a time.
    while (data.isReady()) {
      // A slot is reused only after its previous write finishes, so the third chunk waits for the
      // first.
      firstPendingWrite?.await()
      firstPendingWrite = sendReliableChunk(data, chunkSize, posSent, progress)
      // The offset advances by a full chunk even after a short final read. It only feeds progress,
      // and the callback adds the bytes actually read.
      posSent += chunkSize

      if (!data.isReady()) break

      secondPendingWrite?.await()
      secondPendingWrite = sendReliableChunk(data, chunkSize, posSent, progress)
      posSent += chunkSize
    }

    firstPendingWrite?.await()
    secondPendingWrite?.await()
  }

  private fun sendReliableChunk(
    data: ByteStream,
    chunkSize: Int,
    offset: Long,
    progress: ((Long, Long) -> Unit)?
  ): Deferred<Void?> {
    var chunk = ByteArray(chunkSize)
    val nRead = data.read(chunk, 0, chunkSize)
    if (nRead != chunk.size) chunk = chunk.copyOf(nRead)
    return try {
      val writeCompleted =
        connectionHelper!!.sendDataBlob(info.handle(), chunk)
      // The direct executor runs the callback on the thread that completes the future.
      Futures.addCallback(
        writeCompleted,
        ReliableWriteCallback(progress, offset, nRead, data),
        MoreExecutors.directExecutor()
      )
      writeCompleted.asDeferred()
    } catch (e: Exception) {
      throw if (e is HealthException) e else HealthException("Failed reliable write", e)
    }
  }

  private fun getChunkSize(): Int {
    val packetSize = communicator.getMaxPayloadSize(true)
    // The chunk is the largest whole number of packets within 4096 bytes. A packet of 244 gives 16
    // packets, or 3904 bytes. If a packet is larger than 4096 bytes, the count is 0 and one packet
    // is used.
    val chunkCount = MAX_CHUNK_SIZE / packetSize
    return if (chunkCount == 0 || chunkCount == 1) {
      packetSize
    } else {
      chunkCount * packetSize
    }
  }

  fun legacyWriteInternal(data: ByteStream): ListenableFuture<Void?> {
    // Runs in GlobalScope and completes with null on success.
    return GlobalScope.async<Void?> {
      writeData(data)
      null
    }.asListenableFuture()
  }

  fun onDataInternal(data: ByteArray) {
    synchronized(lock) {
      val callback = dataCallback
      if (callback != null) {
        executor.submit { callback.onData(info.serviceId(), data) }
        return
      }

      // No callback yet: buffer the data, dropping the oldest entries beyond 1024 bytes.
      val pending = pendingData
      if (pending == null) {
        pendingData = mutableListOf(data)
      } else {
        pending.add(data)
      }

      // At least one entry stays even if it alone exceeds 1024 bytes. Pending sizes 600 and 600
      // total 1200, so the first is dropped.
      while (pendingData!!.count() > 1 && pendingData!!.sumOf { it.size } > 1024) {
        val dropped = pendingData!!.removeFirstOrNull()
        logger.warn("Dropping ${dropped?.size ?: 0} bytes from service ID ${info.serviceId()}")
      }
    }
  }

  override fun setCallback(callback: ServiceDataListener) {
    val dataToRedLiver: List<ByteArray>?
    synchronized(lock) {
      // The buffered data is submitted under the lock. Any data arriving later then queues behind
      // it on the same thread. pendingData becomes null, so later data goes straight to the
      // listener.
      dataCallback = callback
      dataToRedLiver = pendingData
      pendingData = null
      executor.submit { dataToRedLiver?.forEach { callback.onData(info.serviceId(), it) } }
    }
  }

  fun onHandleClosedInternal() {
    // Pending writes are stopped before the listener is cleared, so no progress follows the close
    // notice.
    writeSerializer.close()
    firstPendingWrite?.cancel()
    secondPendingWrite?.cancel()
    connectionHelper?.onCloseHandle(info.handle())
    val callback: ServiceDataListener?
    synchronized(lock) {
      callback = dataCallback
      dataCallback = null
      executor.shutdown()
    }
    // Called outside the lock, so the listener cannot block onDataInternal.
    callback?.onClosed(info.serviceId())
  }

  override suspend fun close() {
    onHandleClosedInternal()
    // A failure here is logged and not thrown, because the local teardown has already run.
    try {
      communicator.closeServiceHandle(
        info.serviceId(), info.handle()
      ).await()
    } catch (e: Exception) {
      logger.error("Failure closing service ${info.serviceId()}", e)
    }
  }

  private inner class ReliableWriteCallback(
    private val progress: ((Long, Long) -> Unit)?,
    private val offset: Long,
    private val chunkSize: Int,
    private val data: ByteStream
  ) : FutureCallback<Void?> {

    override fun onSuccess(result: Void?) {
      progress?.invoke(offset + chunkSize, data.size)
    }

    override fun onFailure(t: Throwable) {
      // Device errors are logged by message only; other errors are logged with the stack trace.
      if (t is DeviceException) {
        logger.error("Reliable Write failed " + t.message)
      } else {
        logger.error("Reliable Write failed ", t)
      }
    }
  }

  companion object {
    private const val MAX_CHUNK_SIZE = 4_096
  }
}
