/*
 * Builds file-access protobuf requests for a connected device, sends each one through the
 * SmartChannel and turns the replies into results or exceptions. Each public operation wraps its
 * request in a Service message. Every operation except the item listing goes through sendRequest,
 * which sends the message and unwraps the Service from the reply. The caller then checks that the
 * expected response and its status or result field are present before reading anything else.
 * Listing pages through a device session until no session id comes back, and reads and writes
 * share checkResult to turn a non-success ItemAccessResult into an ItemAccessException.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.fileaccess.GDIFileAccessUtil
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.proto.generated.GDIFileAccess.DataType
import com.garmin.proto.generated.GDIFileAccess.ItemAccessResult
import com.garmin.proto.generated.GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR
import com.garmin.proto.generated.GDIFileAccess.ItemReference
import com.garmin.proto.generated.GDIFileAccess.ModifyFlagsRequest
import com.garmin.proto.generated.GDIFileAccess.ModifyFlagsResponse
import com.garmin.proto.generated.GDIFileAccess.PriorityUpdateRequest
import com.garmin.proto.generated.GDIFileAccess.PullItemDataRequest
import com.garmin.proto.generated.GDIFileAccess.PullItemDataResponse
import com.garmin.proto.generated.GDIFileAccess.PushItemDataRequest
import com.garmin.proto.generated.GDIFileAccess.PushItemDataResponse
import com.garmin.proto.generated.GDIFileAccess.Service
import java.util.UUID
import com.garmin.health.LogSupport

/**
 * Holds only the channel and the logger; every method builds its request from its own arguments.
 */
internal class FileTransferProtoRequests (
    private val messenger : SmartChannel,
    private val logger: LogSupport.Logger
){

    /**
     * Orders items by creationId for the list returned from sendListFiles.
     */
    class ItemOrderComparator : Comparator<TransferRequest>  {
        override fun compare(fileInfo1: TransferRequest, fileInfo2: TransferRequest): Int {
            // compareValues puts null before any non-null value, so items with no creationId
            // sort first.
            return compareValues(fileInfo1.creationId, fileInfo2.creationId)
        }
    }

    /**
     * Requests the device's item list, possibly over several pages, and returns every item that
     * toItemDescriptor accepted, together with the transaction id from the last page. Every
     * failure is thrown as an ItemListException that carries the items gathered from earlier
     * pages, so a caller can still see a partial list.
     */
    internal suspend fun sendListFiles(filterOptions: FilterOptions?): ListFilesResult {
        val allItems = ArrayList<TransferRequest>()
        // A single map handed to toItemDescriptor for every item on every page, rather than a new
        // one per page.
        val gdxmlLookup = mutableMapOf<Int, String>()
        // Null on the first request and then set from each response; a non-null value means
        // another page must be fetched.
        var sessionId: Int? = null
        // Each page overwrites this, so only the value from the final page is kept.
        var nextTransactionId: Int? = null
        // Declared outside the loop so the thrown message can include the device's code; it stays
        // null when the device sends none.
        var errorCode : Int? = null

        do {
            val itemListRequest = GDIFileAccess.ItemListRequest.newBuilder().also { request ->
                if (sessionId !== null) {
                    request.sessionId = sessionId
                } else if (filterOptions != null) {
                    // Converted with toInt for the proto field; a null transactionId leaves the
                    // field unset.
                    filterOptions.transactionId?.let { request.transactionId = it.toInt() }
                    filterOptions.excludedFlags.forEach { request.addExcludeAllFlags(it.toProtoBuilder()) }
                    filterOptions.requestedFlags.forEach { request.addGetFlags(it.toProtoBuilder()) }
                    // dataTypes may be null, in which case no data-type filter is added; the two
                    // flag collections are iterated directly.
                    filterOptions.dataTypes?.forEach { request.addIncludedDataTypes(it.toDataTypeBuilder()) }
                }
            }

            // Built fresh on each pass, because the request differs between the first page and the
            // later ones.
            val itemListRequestSmart = GDIFileAccessUtil.createSmart(
                GDIFileAccess.Service.newBuilder()
                    .setItemListRequest(itemListRequest)
            )

            // Any exception from the channel is rethrown as ItemListException, with the original
            // as its cause and the items from pages already received attached.
            val response = try {
                messenger.receiveSmart(itemListRequestSmart)
            } catch (e: Exception) {
                throw ItemListException(allItems, "Failed to send item list request", e)
            }

            // A reply that is not a Service, or that lacks an item list response or a status, is
            // rejected before any item on it is used.
            val service = GDIFileAccessUtil.getService(response) ?: throw ItemListException(allItems, "Item list response missing file access service")
            if (!service.hasItemListResponse()) {
                throw ItemListException(allItems, "Missing item list response")
            }

            val responseObject = service.itemListResponse
            if (!responseObject.hasStatus()) {
                throw ItemListException(allItems, "Missing item list status")
            }

            val status = responseObject.status
            // Any non-success status ends the listing. The error code, when present, goes into the
            // message; the malformed data type, when present, is only logged.
            if (status != GDIFileAccess.ItemListResponse.Status.SUCCESS) {
                if (responseObject.hasErrorCode()) {
                    errorCode = responseObject.errorCode
                }
                if (responseObject.hasMalformedDataType()) {
                    logger.error("Invalid dataType in itemList filter: ${responseObject.malformedDataType}")
                }
                throw ItemListException(allItems, "Item list request failed: status=$status, errorCode=${errorCode}", status = status)
            }

            // Items for which toItemDescriptor returns null are dropped. The requested flags are
            // passed along with each item.
            allItems += responseObject.itemsList.mapNotNull { item ->
                item.toItemDescriptor(gdxmlLookup, filterOptions?.requestedFlags)
            }
            // A page without a session id ends the loop. The transaction id is read on every page,
            // but only the last page's value survives.
            sessionId = if (responseObject.hasSessionId()) responseObject.sessionId else null
            nextTransactionId = if (responseObject.hasNextTransactionId()) responseObject.nextTransactionId else null
        } while (sessionId !== null)

        // The transaction id must come from the final page. A listing that ends without one fails
        // even though all items were received, and those items travel with the exception.
        if (nextTransactionId == null) {
            throw ItemListException(allItems, "Transaction ID missing from item list response")
        }

        // Sorted ascending by creationId. sortedWith is stable, so items with equal keys keep
        // the order the device sent them in.
        return ListFilesResult(allItems.sortedWith(ItemOrderComparator()), nextTransactionId)
    }

    /**
     * Maps raw transport numbers to proto enum values. forNumber returns null for numbers the enum
     * does not define; those are logged and dropped, so the result may be shorter than the input
     * or even empty.
     */
    private fun Collection<Int>.toTransportProtocols(): Collection<GDIFileAccess.TransportProtocol> {
        return this.mapNotNull { transport ->
            GDIFileAccess.TransportProtocol.forNumber(transport).also { transportProtocol ->
                if (transportProtocol == null) logger.error("Invalid transport protocol: $transport")
            }
        }
    }

    /**
     * Chooses the DataType for a push from the gdxml name, then hands off to sendWriteRequest. For
     * example, "CounterByteTest" gives the SPECIAL_CASE counter-byte test type, and "AD_HOC_x"
     * gives DATA_XFER with no gdxml string. "GDXml" throws HealthException before anything is
     * sent, and any other name, such as "Foo", is sent as GDXML_DATA_TYPE with "Foo" as its gdxml
     * string.
     */
    suspend fun writeItemByType(uuid: UUID, gdxml: String, priority: Int, size: Long, supportsTransportProtocols: Collection<Int>, preferCompression: Boolean): TransferItemResponse {
        val dataTypeBuilder : DataType.Builder =
            when(gdxml) {
                "CounterByteTest" -> DataType.newBuilder().setFormat(DataType.Format.SPECIAL_CASE)
                    .setSpecialCase(DataType.SpecialCase.COUNTER_BYTE_TEST)
                "GDXml" -> throw HealthException("Write Garmin Device XML not supported")
                else ->
                    if (gdxml.startsWith("AD_HOC_")) {
                        // Any name with this prefix uses the DATA_XFER format, and the name itself
                        // is not put into the request.
                        DataType.newBuilder().setFormat(DataType.Format.DATA_XFER)
                    } else {
                        DataType.newBuilder().setFormat(DataType.Format.GDXML_DATA_TYPE)
                            .setGdxmlString(gdxml)
                    }
            }
        return sendWriteRequest(uuid, dataTypeBuilder, priority, size, supportsTransportProtocols, preferCompression)
    }

    /**
     * Pushes a software update item: updateType becomes the software update path of a
     * SOFTWARE_UPDATE data type, and the rest follows the same write path as writeItemByType.
     */
    suspend fun sendSoftwareUpdate(uuid: UUID, updateType: String, priority: Int, size: Long, supportsTransportProtocols: Collection<Int>, preferCompression: Boolean): TransferItemResponse {
        val dataTypeBuilder =
            DataType.newBuilder().setSoftwareUpdatePath(updateType).setFormat(DataType.Format.SOFTWARE_UPDATE)
        return sendWriteRequest(uuid, dataTypeBuilder, priority, size, supportsTransportProtocols, preferCompression)
    }

    /**
     * Sends a PushItemDataRequest and validates the reply in a fixed order: response present,
     * result present, device details logged, data-type-specific error, generic result check,
     * required fields, then compression window. Returns the transfer handle, the transport number,
     * the offset as a Long and the accepted compression window.
     */
    private suspend fun sendWriteRequest(uuid: UUID, dataTypeBuilder: DataType.Builder, priority: Int, size: Long, supportsTransportProtocols: Collection<Int>, preferCompression: Boolean): TransferItemResponse {
        // The size is converted with toInt for the proto's data size field.
        val itemBuilder = ItemReference.newBuilder().setDataType(dataTypeBuilder).setDataSize(size.toInt()).setUid(uuid.toProtoBuilder())
        val pushItemBuilder = PushItemDataRequest.newBuilder()
            .setItem(itemBuilder)
            .setPriority(priority)
            .addAllSupportedTransports(supportsTransportProtocols.toTransportProtocols())

        // A window is requested only when compression is wanted, and it is always the largest
        // allowed value. Without this request, a window in the reply is rejected further down.
        if (preferCompression) {
            pushItemBuilder.setRequestedCompressionWindow(COMPRESSION_WINDOW_MAX)
        }

        // Only the builder is passed on; sendRequest turns it into the smart message.
        val itemServiceMessage = Service.newBuilder().setPushItemRequest(pushItemBuilder)

        val service = sendRequest(itemServiceMessage, "Write")
        if (!service.hasPushItemResponse()) throw HealthException("Write failed: Response is missing push item response")

        val pushItemResponse : PushItemDataResponse = service.getPushItemResponse()
        if (!pushItemResponse.hasResult()) throw HealthException("Write failed: Push item response is missing result")

        val errorString = StringBuilder()
        // Details are logged whenever the device sends any of them, even when the result is
        // SUCCESS. Each part ends with ", ", for example "path x, code 5, ".
        if (pushItemResponse.hasFilePath() || pushItemResponse.hasErrorCode() || pushItemResponse.hasErrorSource()) {
            if (pushItemResponse.hasFilePath()) errorString.append("path ${pushItemResponse.filePath}, ")
            if (pushItemResponse.hasErrorCode()) errorString.append("code ${pushItemResponse.errorCode}, ")
            if (pushItemResponse.hasErrorSource()) errorString.append("source ${pushItemResponse.errorSource}, ")
            logger.error("Device write error details: $errorString")
        }

        // Must run before checkResult. A DATA_TYPE_ERROR that carries both specific fields becomes
        // a DeviceDataException, while one missing either field falls through to checkResult and
        // becomes an ItemAccessException.
        if (pushItemResponse.result == DATA_TYPE_ERROR && pushItemResponse.hasDataSpecificErrorSource() && pushItemResponse.hasDataSpecificErrorCode()) {
            throw DeviceDataException(pushItemResponse.dataSpecificErrorSource, pushItemResponse.dataSpecificErrorCode, "Write failed: ")
        }
        // Throws for every result other than SUCCESS, with the logged details string appended to
        // the exception message.
        checkResult(pushItemResponse.result, "Write", errorString.toString())

        // A successful push must name a transport, a transfer handle and an offset; the offset is
        // returned to the caller as a Long.
        if (!pushItemResponse.hasTransport() || !pushItemResponse.hasTransferHandle() ||
            !pushItemResponse.hasOffset()) {
            throw HealthException("Write failed: Push item response has missing fields")
        }
        
        // Stays null in the result when the device answers without a window.
        var compressionWindow: Int? = null
        if (pushItemResponse.hasCompressionWindow()) {
            // A window is accepted only if compression was requested and the window lies in 9..15.
            // For example, 12 with preferCompression is kept, while 16, or any window when
            // compression was not requested, throws a compression failure.
            if (!isCompressionWindowValid(pushItemResponse.compressionWindow) || !preferCompression) {
                throw TransferStatusException.compressionFailure("Device has invalid push compression window ${pushItemResponse.compressionWindow}")
            }
            logger.info("Device push compression window: ${pushItemResponse.compressionWindow}")
            compressionWindow = pushItemResponse.compressionWindow
        }
        
        return TransferItemResponse(pushItemResponse.transferHandle, pushItemResponse.transport.number, pushItemResponse.offset.toLong(), compressionWindow)

    }

    /**
     * Sends a PullItemDataRequest starting at the given offset and validates the reply in the same
     * order as a write. Unlike a write, the item is named by uid alone except for the sentinel
     * uuid. An offset is not required in the reply, and the returned offset is always null.
     */
    suspend fun sendReadRequest(uuid: UUID, priority: Int, size: Long?, offset: Long, supportsTransportProtocols: Collection<Int>, preferCompression: Boolean): TransferItemResponse {
        val itemBuilder = ItemReference.newBuilder().setUid(uuid.toProtoBuilder())
        // Only the sentinel uuid gets a data type and a size, marking it as the counter-byte test;
        // every other read identifies the item by uid only and ignores size.
        if (uuid == FileTransferManager.SECOND_SENTINEL_UUID) {
            itemBuilder.setDataType(
                DataType.newBuilder().setFormat(DataType.Format.SPECIAL_CASE)
                    .setSpecialCase(DataType.SpecialCase.COUNTER_BYTE_TEST)
                    .build()
            )
            if (size != null) {
                // A size of -123 leaves the data size unset
                if (size != -123L){
                    itemBuilder.setDataSize(size.toInt())
                } else {
                    logger.warn("Skipped setting the dataSize for COUNTER_BYTE_TEST special case.")
                }
            } else {
                // A null size is logged but does not stop the request; the item is then sent
                // without a data size.
                logger.error("File size for read request not set.")
            }
        }

        // The offset is converted with toInt for the proto field.
        val pullItemBuilder = PullItemDataRequest.newBuilder()
            .setPriority(priority)
            .setItem(itemBuilder)
            .addAllSupportedTransports(supportsTransportProtocols.toTransportProtocols())
            .setOffset(offset.toInt())

        // As with writes, the largest window is requested only when compression is wanted, and a
        // reply window is rejected otherwise.
        if (preferCompression) {
            pullItemBuilder.setRequestedCompressionWindow(COMPRESSION_WINDOW_MAX)
        }

        val itemServiceMessage = Service.newBuilder().setPullItemRequest(pullItemBuilder)
        val service = sendRequest(itemServiceMessage, "Read")
        if (!service.hasPullItemResponse()) throw HealthException("Read failed: Response is missing pull item response")

        val pullItemResponse : PullItemDataResponse = service.getPullItemResponse()
        if (!pullItemResponse.hasResult()) throw HealthException("Read failed: Pull item response is missing result")

        val errorString = StringBuilder()
        // Logged even on SUCCESS, with the same ", "-terminated parts as the write path.
        if (pullItemResponse.hasFilePath() || pullItemResponse.hasErrorCode() || pullItemResponse.hasErrorSource()) {
            if (pullItemResponse.hasFilePath()) errorString.append("path ${pullItemResponse.filePath}, ")
            if (pullItemResponse.hasErrorCode()) errorString.append("code ${pullItemResponse.errorCode}, ")
            if (pullItemResponse.hasErrorSource()) errorString.append("source ${pullItemResponse.errorSource}, ")
            logger.error("Device read error details: $errorString")
        }

        // Must run before checkResult, as in the write path, so a DATA_TYPE_ERROR with full
        // details becomes a DeviceDataException.
        if (pullItemResponse.result == DATA_TYPE_ERROR && pullItemResponse.hasDataSpecificErrorSource() && pullItemResponse.hasDataSpecificErrorCode()) {
            throw DeviceDataException(pullItemResponse.dataSpecificErrorSource, pullItemResponse.dataSpecificErrorCode, "Read failed: ")
        }
        checkResult(pullItemResponse.result, "Read", errorString.toString())

        // Handle and transport are both required. If both are missing, the message names only the
        // transport.
        if (!pullItemResponse.hasTransport() || !pullItemResponse.hasTransferHandle()) {
            throw HealthException("Read failed: Pull item response missing ${if (!pullItemResponse.hasTransport()) "transport" else "handle"}")
        }

        var compressionWindow: Int? = null
        if (pullItemResponse.hasCompressionWindow()) {
            if (!isCompressionWindowValid(pullItemResponse.compressionWindow) || !preferCompression) {
                throw TransferStatusException.compressionFailure("Device has invalid pull compression window ${pullItemResponse.compressionWindow}")
            }
            logger.info("Device pull compression window: ${pullItemResponse.compressionWindow}")
            compressionWindow = pullItemResponse.compressionWindow
        }
        
        // No offset is read from a pull response, so this field is null.
        return TransferItemResponse(pullItemResponse.transferHandle, pullItemResponse.transport.number, null, compressionWindow)
    }

    /**
     * Changes the priority of a transfer identified by its handle. A missing status or any
     * non-SUCCESS status raises PriorityUpdateException, while a missing response raises
     * HealthException, either here or inside sendRequest.
     */
    suspend fun sendPriorityUpdateRequest(transferHandle: Int, priority: Int) {
        val priorityBuilder = PriorityUpdateRequest.newBuilder().setTransferHandle(transferHandle).setNewPriority(priority)
        val priorityResponseSmart =  Service.newBuilder().setPriorityUpdateRequest(priorityBuilder)

        val service = sendRequest(priorityResponseSmart, "Priority update")
        if (!service.hasPriorityUpdateResponse()) throw HealthException("Priority update failed: Response is missing priority update response")

        val priorityResponse = service.getPriorityUpdateResponse()
        if (!priorityResponse.hasStatus()) throw PriorityUpdateException("Priority update failed: no status")

        val status = priorityResponse.status
        if (status != GDIFileAccess.PriorityUpdateResponse.Status.SUCCESS) {
            throw PriorityUpdateException(status)
        }
    }

    /**
     * Sends the flags to set and none to clear; an empty collection makes no request.
     */
    suspend fun setFlags(uuid: UUID, flags: Collection<UUID>) {
        sendModifyFlagsRequest(uuid, flags, emptyList())
    }

    /**
     * Sends the flags to clear and none to set; an empty collection makes no request.
     */
    suspend fun clearFlags(uuid: UUID, flags: Collection<UUID>) {
        sendModifyFlagsRequest(uuid, emptyList(), flags)
    }

    /**
     * Sets and clears flags on one item in a single request. With both lists empty, it logs and
     * returns without contacting the device; otherwise each known failure status maps to its own
     * HealthException message.
     */
    private suspend fun sendModifyFlagsRequest(uuid: UUID, setFlags: Collection<UUID>, clearFlags: Collection<UUID>) {
        if (setFlags.isEmpty() && clearFlags.isEmpty()) {
            logger.warn("Skipping modify request. No flags were provided")
            return
        }
        val modifyFlagsRequest = ModifyFlagsRequest.newBuilder().also { flagsRequest ->
            flagsRequest.setUid(uuid.toProtoBuilder())
            setFlags.forEach {
                flagsRequest.addSetFlags(it.toProtoBuilder())
            }
            clearFlags.forEach {
                flagsRequest.addClearFlags(it.toProtoBuilder())
            }
        }

        val smart = Service.newBuilder().setModifyFlagsRequest(modifyFlagsRequest)
        val service = sendRequest(smart, "Modify files")

        if (!service.hasModifyFlagsResponse()) {
            throw HealthException("Modify flags failed: Response is missing modify flags response")
        }

        val modifyFlagsResponse = service.modifyFlagsResponse
        if (!modifyFlagsResponse.hasStatus()) {
            throw HealthException("Modify flags failed: Response is missing modify flags status")
        }

        when (modifyFlagsResponse.status) {
            ModifyFlagsResponse.Status.SUCCESS -> {}
            ModifyFlagsResponse.Status.FAIL_ITEM_NOT_PROVIDED -> throw HealthException("Modify flags failed: No uid was provided")
            ModifyFlagsResponse.Status.FAIL_ITEM_NOT_FOUND -> throw HealthException("Modify flags failed: Item not found")
            ModifyFlagsResponse.Status.FAIL_FLAGS_NOT_PROVIDED -> throw HealthException("Modify flags failed: no flags provided")
            ModifyFlagsResponse.Status.FAIL_MAX_FLAGS_REACHED -> throw HealthException("Modify flags failed: Maximum flag count has been reached")
            // Source and code are added to the message only when both are present; otherwise the
            // generic message is thrown and nothing is logged.
            ModifyFlagsResponse.Status.FAIL_OTHER -> {
                var errorString = "Modify flags failed"
                if (modifyFlagsResponse.hasErrorCode() && modifyFlagsResponse.hasErrorSource()) {
                    errorString = "Modify flags failed: source=${modifyFlagsResponse.errorSource}, code=${modifyFlagsResponse.errorCode}"
                    logger.error(errorString)
                }
                throw HealthException(errorString)
            }
            null -> throw HealthException("Modify flags failed: Null status")
            else -> {}
        }
    }

    /**
     * Both wrappers share sendDeleteRequest and differ only in the transfer direction sent to the
     * device.
     */
    suspend fun deletePullItem(uuid: UUID) { sendDeleteRequest(uuid, GDIFileAccess.TransferDirection.PULL) }
    suspend fun deletePushItem(uuid: UUID) { sendDeleteRequest(uuid, GDIFileAccess.TransferDirection.PUSH) }

    /**
     * Deletes an item and maps the result. Success and a missing item both return normally, so
     * deleting the same item twice does not throw; every other result is logged and thrown as a
     * HealthException.
     */
    private suspend fun sendDeleteRequest(uuid: UUID, direction: GDIFileAccess.TransferDirection) {
        logger.debug("Deleting item $uuid")

        val deleteBuilder = GDIFileAccess.DeleteItemRequest.newBuilder().setUid(uuid.toProtoBuilder()).setDirection(direction)
        val deleteResponseSmart =  Service.newBuilder().setDeleteItemRequest(deleteBuilder)
        val service = sendRequest(deleteResponseSmart, "Delete item")

        if (!service.hasDeleteItemResponse()) throw HealthException("Delete item failed: response is missing delete item response")

        val deleteResponse = service.getDeleteItemResponse()
        if (!deleteResponse.hasResult()) throw HealthException("Delete item failed: Missing result")

        val result = deleteResponse.result
        when (result) {
            GDIFileAccess.DeleteItemResponse.Result.SUCCESS -> {
                logger.debug("Delete succeeded for item $uuid")
            }
            // Not treated as a failure; the call returns normally.
            GDIFileAccess.DeleteItemResponse.Result.ITEM_DOES_NOT_EXIST -> {
                logger.info("Delete request did not complete: item $uuid does not exist")
            }
            GDIFileAccess.DeleteItemResponse.Result.ITEM_CANNOT_BE_DELETED -> {
                logger.error("Delete failed: Item $uuid cannot be deleted")
                throw HealthException("Delete failed: Item cannot be deleted")
            }
            GDIFileAccess.DeleteItemResponse.Result.TRANSFER_IN_PROGRESS -> {
                logger.error("Delete failed: Item $uuid is transferring in another app")
                throw HealthException("Delete failed: Item is transferring in another app")
            }
            GDIFileAccess.DeleteItemResponse.Result.DELETE_FAILED -> {
                // Either value may be absent and is then logged as null; neither goes into the
                // exception message.
                val errorCode = if (deleteResponse.hasErrorCode()) deleteResponse.errorCode else null
                val errorSource = if (deleteResponse.hasErrorSource()) deleteResponse.errorSource else null

                logger.error("Delete failed for item at source=$errorSource, code=$errorCode")
                throw HealthException("Delete failed")
            }
            // Both results share one message built from the enum name, for example "Delete failed:
            // INVALID_PARAMS".
            GDIFileAccess.DeleteItemResponse.Result.INVALID_PARAMS,
            GDIFileAccess.DeleteItemResponse.Result.OPERATION_NOT_SUPPORTED -> {
                logger.error("Delete failed: ${result.name}")
                throw HealthException("Delete failed: ${result.name}")
            }
            null -> {
                logger.error("Delete failed: Null result")
                throw HealthException("Delete item failed: Null result")
            }
        }
    }

    /**
     * Cancels the transfer with the given handle; uuid appears only in log lines. A handle the
     * device does not know is reported as UNKNOWN_TRANSFER and returns normally, just like
     * success.
     */
    suspend fun sendCancelRequest(uuid: UUID, transferHandle: Int) {
        logger.debug("Cancelling item $uuid - $transferHandle")

        val cancelBuilder = GDIFileAccess.CancelTransferRequest.newBuilder().setTransferHandle(transferHandle)
        val cancelResponseSmart =  Service.newBuilder().setCancelTransferRequest(cancelBuilder)
        val service = sendRequest(cancelResponseSmart, "Cancel item")

        if (!service.hasCancelTransferResponse()) throw HealthException("Cancel item failed: response is missing cancel item response")

        val cancelResponse = service.getCancelTransferResponse()

        if (!cancelResponse.hasStatus()) {
            throw HealthException("Cancel item failed: Missing result status")
        }

        val result = cancelResponse.status
        when (result) {
            GDIFileAccess.CancelTransferResponse.Status.SUCCESS -> {
                logger.debug("Cancel succeeded for item $uuid")
            }
            GDIFileAccess.CancelTransferResponse.Status.UNKNOWN_TRANSFER -> {
                logger.info("Cancel request did not complete: item $uuid does not exist")
            }
            null -> {
                throw HealthException("Cancel item failed: Null result")
            }
        }
    }

    /**
     * Maps a non-success ItemAccessResult to an ItemAccessException. The message starts with the
     * action and ends with errorCode, which callers fill with the device details string rather
     * than a number. Results without a branch of their own fall through to the unknown-error
     * message.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun checkResult(result: ItemAccessResult, action: String, errorCode: String) {
        when (result) {
            ItemAccessResult.SUCCESS -> {}
            ItemAccessResult.INTERNAL_ERROR -> throw ItemAccessException(result, "$action failed: Device internal error $errorCode")
            ItemAccessResult.INVALID_OFFSET -> throw ItemAccessException(result, "$action failed: Provided offset is invalid $errorCode")
            // Reached only when the device gave DATA_TYPE_ERROR without both specific fields,
            // because otherwise the callers throw DeviceDataException first.
            ItemAccessResult.DATA_TYPE_ERROR -> throw ItemAccessException(result, "$action failed: Data type error without data type error details $errorCode")
            ItemAccessResult.AMBIGUOUS_DATA_TYPE -> throw ItemAccessException(result, "$action failed: Ambiguous data type. Likely missing dataType gdxml_file_identifier $errorCode")
            ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED -> throw ItemAccessException(result, "$action failed: Data type is not supported $errorCode")
            ItemAccessResult.NO_SUPPORTED_TRANSPORT -> throw ItemAccessException(result, "$action failed: No supported transports in common $errorCode")
            ItemAccessResult.NO_AVAILABLE_RESOURCES -> throw ItemAccessException(result, "$action failed: Insufficient resources on device $errorCode")
            ItemAccessResult.INVALID_PARAMS -> throw ItemAccessException(result, "$action failed: Device failed to process params $errorCode")
            ItemAccessResult.UNKNOWN_ITEM -> throw ItemAccessException(result, "$action failed: Provided id doesn't exist $errorCode")
            ItemAccessResult.NO_SPACE -> throw ItemAccessException(result, "$action failed: Not enough space on device $errorCode")
            ItemAccessResult.CONFLICTING_PUSH_REQUEST -> throw ItemAccessException(result, "$action failed: Another app running push with different priority $errorCode")
            else -> throw ItemAccessException(result, "$action failed: Unknown device internal error $errorCode")
        }
    }

    /**
     * Shared send path for every request except the item list: wraps the builder into a smart
     * message, sends it and returns the Service from the reply. A channel exception becomes a
     * HealthException with the action name and the cause's message, and a reply without a Service
     * is also a HealthException.
     */
    private suspend fun sendRequest(serviceBuilder: GDIFileAccess.Service.Builder, action: String): GDIFileAccess.Service {
        val response = try {
            messenger.receiveSmart(GDIFileAccessUtil.createSmart(serviceBuilder))
        } catch (e: Exception) {
            throw HealthException("$action failed: Failed to send proto request: ${e.message}", e)
        }
        return GDIFileAccessUtil.getService(response)
            ?: throw HealthException("$action failed: Response is missing file access service")
    }

    /**
     * Bounds for the compression window that reads and writes request and accept from the device.
     */
    companion object Companion {
        const val COMPRESSION_WINDOW_MIN = 9
        const val COMPRESSION_WINDOW_MAX = 15
        /**
         * Both ends are inclusive, so 9 and 15 are valid while 8 and 16 are not.
         */
        fun isCompressionWindowValid(window: Int) = window in COMPRESSION_WINDOW_MIN..COMPRESSION_WINDOW_MAX
    }
}
