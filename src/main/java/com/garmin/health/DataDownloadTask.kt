/*
 * Serves an in-memory byte array to a peer in chunks, answering each DataDownloadRequest with a
 * DataDownloadResponse. run suspends on a TransferTimeoutMonitor until the transfer completes,
 * fails or times out. handle resets that timer on every request and completes it when the last
 * byte has been sent, or fails it on a bad offset or a send error. cancel fails the timer, which
 * ends run with a FileTransferException.
 */
package com.garmin.health

import com.garmin.proto.datatransfer.GDIDataTransferUtil.createSmart
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadResponse.Status
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService
import org.slf4j.LoggerFactory
import com.google.protobuf.ByteString
import java.util.concurrent.TimeoutException
import kotlin.math.min

internal class DataDownloadTask(
    taskId: Int,
    private val data: ByteArray,
    timeoutMs: Long,
    clock: Clock,
    private val onProgress: ((bytesSent: Int, totalBytes: Int) -> Unit)?
) {

  private val logger = LoggerFactory.getLogger("DT#DataDownloadTask[$taskId]")
  private var timer = TransferTimeoutMonitor<Unit>(timeoutMs, clock)

  suspend fun handle(request: DataDownloadRequest, response: SmartMessageHandler) {
    timer.reset()
    val responseBuilder =
        DataDownloadResponse.newBuilder().setId(request.id).setOffset(request.offset)
    // Once the timer has finished, later requests get INVALID_ID.
    if (!timer.isActive) {
      logger.debug("Transfer already ended. Aborting")
      responseBuilder.setStatus(Status.INVALID_ID)
    } else if (request.offset == 0 && data.isEmpty()) {
      logger.debug("Data is empty")
      responseBuilder.setStatus(Status.SUCCESS)
      responseBuilder.setPayload(ByteString.EMPTY)
    } else if (request.offset in data.indices) {
      logger.debug("Received data download request: offset=${request.offset}")
      val chunkSize = min(data.size - request.offset, request.maxChunkSize)
      responseBuilder.status = Status.SUCCESS
      // Reached when maxChunkSize is 0, since size-offset is at least 1 here.
      if (chunkSize == 0) {
        responseBuilder.payload = ByteString.EMPTY
      } else {
        responseBuilder.payload = ByteString.copyFrom(data, request.offset, chunkSize)
      }
    } else {
      val errorMessage = "Received data download request with invalid offset: ${request.offset}"
      logger.debug(errorMessage)
      timer.completeExceptionally(FileTransferException(errorMessage))
      responseBuilder.status = Status.INVALID_OFFSET
    }

    val smartMessage =
        createSmart(DataTransferService.newBuilder().setDataDownloadResponse(responseBuilder))

    try {
      response.handleSmart(smartMessage)
      // Progress is reported only after the response has been handed off. Completion is detected
      // when offset plus payload length reaches the data size, e.g. 8 + 2 = 10.
      onProgress?.invoke(responseBuilder.offset+responseBuilder.payload.size(), data.size)

      if (responseBuilder.offset + responseBuilder.payload.size() == data.size) {
        logger.debug("transfer complete")
        timer.complete(Unit)
      }
    } catch (cause: MessageCauseException) {
      logger.error("Failed to send data download response", cause)
      timer.completeExceptionally(
          FileTransferException("Failed to send data download response", cause))
    }
  }

  suspend fun run() {
    logger.debug("Start data transfer: data size = ${data.size}")

    try {
      // A timeout is rethrown as FileTransferException so callers handle one exception type.
      timer.run()
    } catch (e: TimeoutException) {
      logger.debug("transfer timed out")
      throw FileTransferException("transfer timed out", e)
    }
  }

  fun cancel() {
    logger.debug("transfer cancelled")
    timer.completeExceptionally(FileTransferException("transfer cancelled"))
  }
}
