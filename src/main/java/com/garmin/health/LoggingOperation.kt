/*
 * Works out whether a device supports data logging and which DataSource types it can log, using a
 * chain of protobuf requests sent through ProtobufManager. completeStatus first checks the model
 * locally. It then starts a coroutine on the Default dispatcher that reads the HSA features
 * bitfield, may enable compression, and reads a capabilities bitfield through either a generic
 * request or a dedicated one. The results are kept in fields and settle the SupportStatus future.
 * onStatusApplied later copies those fields into the DeviceFeatureSupportDto, so it sees only what
 * the queries stored before it ran.
 */
package com.garmin.health

import com.garmin.health.customlog.DataSource
import com.garmin.health.proto.HSAProto
import com.garmin.health.settings.Feature
import com.garmin.health.settings.SupportStatus
import com.garmin.proto.generated.GDIHSAData
import com.garmin.proto.generated.GDIHSAData.HSAFeatures
import com.garmin.proto.generated.GDIHSAData.HSAFeaturesRequest
import com.garmin.proto.generated.GDIHSAData.HSAFeaturesResponse
import com.garmin.proto.generated.GDIHSAData.HSAFitFileCompressionRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitFileCompressionResponse
import com.garmin.proto.generated.GDIHSAData.HSAFitFileCompressionResponse.ResponseStatus
import com.garmin.proto.generated.GDIHSAData.HSAFitLogCapabilitiesRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitLogCapabilitiesResponse
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  Queries a device once for its data logging support and the logging types it supports.
 */
internal class LoggingOperation(
    private val device: CoreDevice,
    private val protobufManager: ProtobufManager,
    private val configurationProvider: SyncDataLoader,
    connectionStateProvider: ConnectionStateProvider?
) : DeviceFeatureSupport.ConnectionAwareOp(
    device,
    Feature.DATA_LOGGING,
    connectionStateProvider
), CoroutineScope {

    companion object {
        private const val LOG_TAG = "TestHarnessOutput"
        val logger = Logger.getLogger(LoggingOperation::class.java)

        // Bit of a data source in the device's logging capabilities bitfield
        private fun capabilityBitFor(source: DataSource) = when (source) {
            DataSource.RAW_ACCELEROMETER -> 8
            DataSource.HEART_RATE -> 4
            DataSource.RESPIRATION -> 32
            DataSource.PULSE_OX -> 64
            DataSource.ZERO_CROSSING -> 2
            DataSource.HEART_RATE_VARIABILITY -> 1
            DataSource.RAW_GYROSCOPE -> 2048
            DataSource.STEPS -> 128
            DataSource.STRESS -> 256
            // All three actigraphy values share one bit, so a capabilitiesBf of 4096 adds all
            // three to the result. Any source not listed maps to 0 and can never match.
            DataSource.ACTIGRAPHY_3, DataSource.ACTIGRAPHY_2, DataSource.ACTIGRAPHY_1 -> 4096
            DataSource.WRIST_EVENTS -> 8192
            DataSource.ENHANCED_BBI -> 16384
            DataSource.SKIN_TEMPERATURE -> 32768
            else -> 0
        }
    }

    /**
     * Raw supported-ID value from the metadata query. It stays 0 when the generic path is not
     * taken, and it is the value onStatusApplied reports.
     */
    private var supportedId = 0
    /**
     * Set only by queryHsaProtoMetadata and used only for logging.
     */
    private var hsaVersion = 0

    /**
     * Null until the feature checks run. It holds the GENERIC_MSG check result and decides whether
     * the generic query path is tried.
     */
    private var compressionEnabled: Boolean? = null
    /**
     * Holds the CUSTOM_DATA_COMPRESSION check result. When it is true, enableCompression is sent.
     */
    private var customDataLoggingEnabled: Boolean? = null

    /**
     * Grows through addAll on each successful query and is never cleared.
     */
    private val supportedSources = mutableSetOf<DataSource>()

    /**
     * Launched work runs on Dispatchers.Default, so completeStatus returns before the device
     * answers and callers must wait on the future.
     */
    override val coroutineContext = CoroutineName(
        "LoggingOperation"
    ) + Dispatchers.Default

    override fun requiresReconnect(): Boolean {
        return true
    }

    override fun completeStatus(completeFuture: SettableFuture<SupportStatus?>) {
        // A model that isModelSupported rejects ends here as NOT_SUPPORTED, with no device
        // traffic.
        val result = getEarlySupportStatus()
        if (result != null) {
            completeFuture.set(result)
            return
        }

        launch {
            try {
                // Each check sends its own HSAFeaturesRequest. The first two results are stored
                // before the logging check, so onStatusApplied sees them even when logging is
                // unsupported.
                compressionEnabled = checkHsaFeature(HSAFeatures.GENERIC_MSG)
                customDataLoggingEnabled = checkHsaFeature(HSAFeatures.CUSTOM_DATA_COMPRESSION)

                if (!checkHsaFeature(HSAFeatures.CUSTOM_DATA_LOGGING)) {
                    completeFuture.set(SupportStatus.NOT_SUPPORTED)
                    return@launch
                }

                if (customDataLoggingEnabled == true) enableCompression()

                // The generic path needs both GENERIC_MSG support and isFlag10 on the first
                // supported ID. Otherwise the dedicated capabilities request is used.
                val supportedTypes = if (compressionEnabled == true) {
                    supportedId = queryHsaProtoMetadata()
                    if (LoggingUtil.BitFlags.isFlag10(supportedId)) {
                        logger.info("Now checking data logging types over generic HSA queries...")
                        queryTypesHsaProto()
                    } else {
                        queryTypesGdi()
                    }
                } else {
                    queryTypesGdi()
                }

                supportedSources.addAll(supportedTypes)

                if (supportedSources.contains(DataSource.ENHANCED_BBI)) {
                    device.setEnabled(false)
                }

                completeFuture.set(SupportStatus.ENABLED)
            } catch (throwable: Throwable) {
                logger.warn("Error occurred while querying and processing HSA data states...")
                completeFuture.set(SupportStatus.WAITING_UNKNOWN)
            }

        }
    }

    /**
     * If the early NOT_SUPPORTED path was taken, this reports 0, an empty set and false.
     */
    override fun onStatusApplied(dto: DeviceFeatureSupportDto) {
        dto.setHsaSupportedFeatures(supportedId)
        dto.setLoggingJson(supportedSources)
        dto.setSupportsGenericQuery(compressionEnabled ?: false)
    }

    /**
     * Uses the feature's enum number as a mask against featuresBf, and a response without that
     * field counts as unsupported. For example, a number of 4 with a featuresBf of 6 gives 4,
     * which is greater than 0, so the result is true.
     */
    private suspend fun checkHsaFeature(feature: HSAFeatures): Boolean {

        val response = protobufManager.send(
            macAddress,
            unitId,
            HSAFeaturesRequest.newBuilder()
        ) as HSAFeaturesResponse
        return response.run {
            if (hasFeaturesBf()) {
                (feature.number and featuresBf) > 0
            } else false
        }
    }

    /**
     * Decodes the generic response payload as HSAMetadata and returns only the first supported-ID
     * entry. Extra entries only trigger a warning, and an empty list throws.
     */
    private suspend fun queryHsaProtoMetadata(): Int {
        val response = protobufManager.send(
            macAddress,
            unitId,
            GDIHSAData.HSAGenericRequest.newBuilder().setId(1)
        ) as GDIHSAData.HSAGenericResponse

        val metadata = HSAProto.HSAMetadata.parseFrom(response.data)

        hsaVersion = metadata.hsaVersion
        logger.report("{$LOG_TAG} HSA Version: $hsaVersion")

        if (metadata.supportedIdsList.size > 1) {
            logger.warn("WARNING: HSA Supported IDs list has exceeded 32 IDs and may require a migration to account for.")
        }

        return metadata.supportedIdsList[0]
    }

    private suspend fun queryTypesHsaProto(): Set<DataSource> {
        val response = protobufManager.send(
            macAddress,
            unitId,
            GDIHSAData.HSAGenericRequest.newBuilder().setId(4)
        ) as GDIHSAData.HSAGenericResponse

        // The payload is itself a protobuf message, so it is decoded here instead of being read
        // from the response's own fields.
        val capsResponse = HSAProto.HSAFitLogCapabilitiesResponse.parseFrom(response.data)
        logger.debug("Device=%s Logging type support response received! Loading types.", macAddress)
        // A source is supported when its bit is set in capabilitiesBf. For example, a value of 20
        // (16 + 4) yields HEART_RATE (bit 16 is RAW_PPG, which DataSource does not list).
        val supportedDataSources = DataSource.values().filter { source ->
            capabilityBitFor(source) and capsResponse.capabilitiesBf > 0
        }.toSet()

        logger.report("{{$LOG_TAG}} Supported logging types: ${supportedDataSources.map { it.name }}")

        return supportedDataSources
    }

    /**
     * Uses the same bit matching as queryTypesHsaProto, but capabilitiesBf comes straight from the
     * dedicated response.
     */
    private suspend fun queryTypesGdi(): Set<DataSource> {
        val response = protobufManager.send(
            macAddress,
            unitId,
            HSAFitLogCapabilitiesRequest.newBuilder()
        ) as HSAFitLogCapabilitiesResponse

        logger.debug("Device=%s Logging type support response received! Loading types.", macAddress)
        return DataSource.values().filter { source ->
            capabilityBitFor(source) and response.capabilitiesBf > 0
        }.toSet()
    }

    /**
     * Only logs the outcome. A response with no status counts as success, and nothing is thrown or
     * returned on a device error.
     */
    private suspend fun enableCompression() {
        val response = protobufManager.send(
            macAddress,
            unitId,
            HSAFitFileCompressionRequest.newBuilder().setFilesToCompressBf(2)
        ) as HSAFitFileCompressionResponse

        if (response.hasStatus() && response.status != ResponseStatus.OK) {
            logger.debug("Device=%s Error setting FitFile compression. [Device error]", macAddress)
        } else {
            logger.debug("Device=%s FitFile compression enabled.", macAddress)
        }
    }

    private fun getEarlySupportStatus(): SupportStatus? {
        if (!isModelSupported(model)) return SupportStatus.NOT_SUPPORTED

        return null
    }
}
