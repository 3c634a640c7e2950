/*
 * Receives an upload of a known size from the peer over the smart protobuf channel and returns the
 * collected bytes. run sends an initiate-upload request for uploadId, requires an OK status, then
 * suspends on the completion monitor. Each incoming DataUploadRequest goes to handle, which
 * appends its payload to the shared buffer if offset and size fit, and replies with a status.
 * handle, cancel and a failed reply end run's wait through that same monitor, with either the
 * bytes or a FileTransferException.
 */
package com.garmin.health

import com.garmin.proto.datatransfer.GDIDataTransferUtil
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadResponse
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadResponse
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeoutException

internal class DataUploadTask(
    private val uploadId: Int,
    private val messenger: SmartChannel,
    private val expectedSize: Int,
    timeoutMillis: Long,
    clock: Clock,
    private val progressCallback: ((Int, Int) -> Unit)?,
) {
    private val logger = org.slf4j.LoggerFactory.getLogger("DT#DataUploadTask[$uploadId]")
    private val completion: TransferTimeoutMonitor<ByteArray> = TransferTimeoutMonitor(timeoutMillis, clock)
    /**
     * Holds every accepted payload in order, so its size is also the next offset the peer must
     * send.
     */
    private val buffer = ByteArrayOutputStream()

    @Throws(FileTransferException::class)
    suspend fun run(): ByteArray {
        logger.debug("Start data transfer: expected size = $expectedSize")

        val initiateRequest = GDIDataTransferUtil.createSmart(
            DataTransferService.newBuilder().setInitiateDataUploadRequest(
                InitiateDataUploadRequest.newBuilder().setId(uploadId)
            )
        )

        val response = try {
            // Any failure of the exchange, of whatever type, is rethrown as FileTransferException
            // so callers only handle one exception type.
            messenger.receiveSmart(initiateRequest)
        } catch (e: Exception) {
            throw FileTransferException("Failed to send protobuf request", e)
        }

        val service = GDIDataTransferUtil.getService(response)
        if (service == null || !service.hasInitiateDataUploadResponse()) {
            logger.debug("Invalid initiate upload response")
            throw FileTransferException("Invalid initiate upload response")
        }

        // Any status other than OK, or a missing one, ends the transfer before waiting starts.
        val status = service.initiateDataUploadResponse?.status
        if (status != InitiateDataUploadResponse.Status.OK) {
            logger.debug("Invalid initiate upload response status: $status")
            throw FileTransferException("Invalid initiate upload response status: $status")
        }

        // Wait until we have received the contents of the file and then return.
        return try {
            completion.run()
        } catch (e: TimeoutException) {
            // Only a timeout is wrapped here; any other exception the monitor completes with
            // propagates unchanged.
            throw FileTransferException("transfer timed out", e)
        }
    }

    suspend fun handle(
        request: DataUploadRequest,
        responseSender: SmartMessageHandler,
    ) {
        completion.reset()

        val status = if (!completion.isActive) {
            logger.debug("Transfer already ended. Aborting")
            DataUploadResponse.Status.ABORT
        } else if (request.offset.toInt() != buffer.size()) {
            val message = "Received data upload request with invalid offset: " +
                "${request.offset} != ${buffer.size()}"
            logger.debug(message)
            completion.completeExceptionally(FileTransferException(message))
            DataUploadResponse.Status.INVALID_OFFSET
        } else if (buffer.size() + request.payload.size() > expectedSize) {
            val message = "Received data upload request with invalid size"
            logger.debug(message)
            completion.completeExceptionally(FileTransferException(message))
            DataUploadResponse.Status.SIZE_MISMATCH
        } else {
            logger.debug("handle data request: offset=" +
                "${request.offset}, size=${request.payload.size()}")
            buffer.write(request.payload.toByteArray())
            progressCallback?.invoke(buffer.size(), expectedSize)

            // Completes only on an exact match, so a short transfer keeps waiting until its
            // timeout.
            if (buffer.size() == expectedSize) {
                logger.debug("transfer complete")
                completion.complete(buffer.toByteArray())
            }

            DataUploadResponse.Status.SUCCESS
        }

        val dataUploadResponse =
            DataUploadResponse.newBuilder().setId(request.id).setStatus(status)
        val protoMsg = GDIDataTransferUtil.createSmart(
            DataTransferService.newBuilder().setDataUploadResponse(dataUploadResponse)
        )
        try {
            responseSender.handleSmart(protoMsg)
        } catch (e: MessageCauseException) {
            logger.error("Failed to send data upload response", e)
            // A reply that cannot be sent fails the transfer even if the chunk itself was
            // accepted.
            completion.completeExceptionally(FileTransferException("Failed to send data upload " +
                "response", e))
        }
    }

    fun cancel() {
        logger.debug("transfer cancelled")
        // Ends a pending run with a FileTransferException.
        completion.completeExceptionally(FileTransferException("Transfer cancelled"))
    }
}
