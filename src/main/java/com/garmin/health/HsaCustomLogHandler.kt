package com.garmin.health

/**
 * Handles HSA custom log file uploads and persists them.
 *
 * @param persistence the write helper that will handle the writes
 * @param loggingProcessing used to check whether the received data is compressed
 * @param hsaSyncConfigCapability a configuration capability used to determine if this handler should
 *        allow the file type or not
 * @param deviceProvider used to look up the device
 */
internal class HsaCustomLogHandler constructor(
    private val persistence: SyncPersistenceDelegate,
    private val loggingProcessing: ProcessingCapability<SyncMarker>,
    private val hsaSyncConfigCapability: HealthDataApis.PermissionChecker,
    private val deviceProvider: DeviceProvider,
) : DestinationAgent {

    companion object {
        private const val LOG_TAG = "HSACustomLog"

        private const val FIT_TYPE_NAME = "FIT_TYPE_48"

        private val LOG = Logger.forClass(HsaCustomLogHandler::class.java)
        /**
         * Both the named log type and FIT_TYPE_NAME are routed to this handler through getQueue().
         */
        private val SUPPORTED_FILE_TYPES = setOf("HSACustomLog", FIT_TYPE_NAME)
    }

    override val config: ExecutionPriority = ExecutionPriority.STANDARD

    override fun getQueue(): FilterOptions =
        FilterOptions(setOf(TaskIds.INSTANCE.id), SUPPORTED_FILE_TYPES)

    override fun isSupported(device: DeviceInfo, metadata: FileMetadata): Boolean {
        // Looks the device up by display name first and falls back to unit id. A device the
        // provider does not know is never supported.
        val foundDevice = (deviceProvider.getDevice(device.displayName)
            ?: deviceProvider.getDevice(device.unitId))

        // Short-circuits, so permission is only checked for a device that was found.
        return foundDevice != null &&
            hsaSyncConfigCapability.isPermitted(device.unitId, device.displayName) &&
            super.isSupported(device, metadata)
    }

    override suspend fun processFiles(
        device: DeviceInfo,
        source: StatusSource,
        stream: ByteStream,
    ): AgentResult {
        LOG.log("[${device.unitId}] Receiving HSA Upload File: " +
            "DataType=${source.status.dataType} Size=${source.status.totalSize}", true)

        // The persistence call returns the error instead of throwing it, so a null result means
        // the write succeeded.
        val e = persistence.persistFitFile(
            device.unitId,
            stream.readBytes(source.status.totalSize.toInt()),
            loggingProcessing::handlePacket,
            { it?.also { it.isLoggingFile = 1 } })

        // If we got an exception, return failure
        if (e != null) {
            LOG.log("[${device.unitId}] Error Inserting HSA Upload File: error=$e", true)

            // Reported as DESTINATION_FAILED because the bytes were received and only the write
            // failed.
            return AgentResult.createFailure(FailureReason.DESTINATION_FAILED, e.message)
        }

        return AgentResult.success()
    }

    override val sensors: Map<String, ExecutionPriority> = emptyMap()
}
