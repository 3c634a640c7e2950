package com.garmin.health

import com.garmin.proto.generated.GDIHSAData
import com.google.protobuf.MessageLite
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * This agent will cut files for follow-up
 * transfers on its owner device.
 */
internal class FileGenerationTask(
    private val protobufManager: ProtobufManager,
    private val supportHsaS2: (String) -> Boolean,
) : DestinationAgent {
    override suspend fun requestNewDeviceFiles(
        device: DeviceInfo,
        messagePriority: MessagePriority,
    ) {
        // Only devices reporting HSA S2 support get a cut request; priority is ignored.
        if (supportHsaS2(device.displayName)) {
            cutLoggingFiles(protobufManager, device)
        }
    }

    override suspend fun processFiles(
        deviceInfo: DeviceInfo,
        metadata: StatusSource,
        stream: ByteStream,
    ): AgentResult {
        // Always fails without reading the stream; this agent only asks the device to close its
        // logs.
        return AgentResult.createFailure(FailureReason.DESTINATION_FAILED)
    }

    override val config: ExecutionPriority = ExecutionPriority.STANDARD
    override val sensors: Map<String, ExecutionPriority> = mapOf()
    override fun getQueue() = FilterOptions(
        listOf(),
        listOf(),
        FilterOptions.defaultDataTypes,
    )

    /**
     * Send a message to the device that will cause it to "cut" (close) its current
     * debug log files for HSA so they will be available for transfer.
     */
    private suspend fun cutLoggingFiles(
        manager: ProtobufManager,
        device: DeviceInfo,
    ) {
        val request = GDIHSAData.HSAFileXferRequest.newBuilder()
            .setRequestSync(true)
            .setRequestType(GDIHSAData.HSAFileXferRequest.RequestType.CUSTOM)

        // Errors are only logged, not rethrown; a cancellation of this coroutine still ends it.
        try {
            // The sync request goes to the device's identifier and unit ID; a failure leaves the
            // logs uncut but does not stop the caller.
            manager.send<MessageLite?>(device.displayName, device.unitId, request)
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            LOG.debug("Error occurred while request files cut.")
        }
    }

    companion object {
        private val LOG = Logger.forClass(FileGenerationTask::class.java)
    }
}
