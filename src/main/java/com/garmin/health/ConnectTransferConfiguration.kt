/*
 * Sets up data sync around one primary upload agent and one primary download agent, placing each
 * ahead of any extra destinations or sources in the lists handed to DataSyncBase. Timing and
 * scoring hooks read values from the SyncConfig and fall back to the base class whenever a value
 * is null. Background transfers get their data-type sets through lambdas, so the scheduler reads
 * the sets when it uses them. The secondary constructor builds the server delegate from a service
 * factory.
 */
package com.garmin.health

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler

/**
 * The primary constructor takes the server delegate ready-made, and batching always uses a default
 * DataTypeAggregationConfig.
 */
open class ConnectTransferConfiguration(
    private val gcUpload: ConnectUploadAgent,
    private val gcDownload: ConnectDownloadAgent,
    context: Context?,
    isAppVisible: () -> Boolean,
    otherUploadDestinations: List<DestinationAgent> = emptyList(),
    otherDownloadSources: List<FileTransferService> = emptyList(),
    val transferRemoteConfig: SyncConfig,
    val serverDelegate: FirmwareUpdateService,
) : DataSyncBase(
    listOf(gcUpload, *otherUploadDestinations.toTypedArray()),
    listOf(gcDownload, *otherDownloadSources.toTypedArray()),
    context,
    isAppVisible,
    batchConfig = DataSyncBase.DataTypeAggregationConfig()
),
    FileTransferDelegate,
    DataSyncBase.FailurePolicy {

    // Builds the server delegate from the given service factory.
    @JvmOverloads
    constructor(
        serviceFactory: SyncRetrofitDelegate.IRetrofitServiceFactory,
        gcUpload: ConnectUploadAgent,
        gcDownload: ConnectDownloadAgent,
        context: Context?,
        isAppVisible: () -> Boolean,
        otherUploadDestinations: List<DestinationAgent> = emptyList(),
        otherDownloadSources: List<FileTransferService> = emptyList(),
        transferRemoteConfig: SyncConfig = SyncConfig(),
    ) : this(
        gcUpload,
        gcDownload,
        context,
        isAppVisible,
        otherUploadDestinations,
        otherDownloadSources,
        transferRemoteConfig,
        SyncRetrofitDelegate(SERVICE_NAME, serviceFactory)
    )

    /**
     * Backs isEnabled, which reads it on every call.
     */
    var enabled = true
    override fun isEnabled(): Boolean = enabled

    /**
     * Whether ConnectUploadAgent.requestNewDeviceFiles asks the device for new files; it also
     * needs uploads enabled.
     */
    var isPriorityUpdateEnabled = true

    /**
     * Both sets are computed on first access and cached, so they reflect the upload destinations
     * as they were at that moment.
     */
    private val bgCritical: Set<String> by lazy {
        BackgroundTransferScheduler.getPreferredDataTypes(*uploadDestinations.toTypedArray())
    }
    internal open val bgSilent: Set<String> by lazy {
        BackgroundTransferScheduler.getSilentOnlyTypes(*uploadDestinations.toTypedArray())
    }
    /**
     * Read on every access, it throws IllegalArgumentException when no OmtAnalytics delegate or
     * client name is set.
     */
    open val omtClientId: String
        get() = OmtAnalytics.delegate?.clientInfo?.clientNameValue
            ?: throw IllegalArgumentException("Sync 1.0 defaulted to ConnectMobile. App must supply value with OmtAnalytics/OmtAnalyticsProvider or override omtClientId")

    companion object {
        const val SERVICE_NAME = "GCFT#"
        const val SDK_NAME = "Health-Sdk"

        // The lambda fetches the client id on each call and casts the registered settings, so it
        // throws ClassCastException unless those settings are a ConnectTransferConfiguration.
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun createOmtService(serviceFactory: SyncRetrofitDelegate.IRetrofitServiceFactory): OmtFirmwareDownloadAgent =
            OmtFirmwareDownloadAgent(serviceFactory, { (DeviceSyncRegistry.getInstance().getCore().getSettings() as ConnectTransferConfiguration).omtClientId })
    }


    override val isUploadAvailable: Boolean
        get() = gcUpload.uploadManager.isServiceAvailable() && gcUpload.uploadManager.isNetworkAvailable()

    /**
     * Uses the first destination that is a ConnectUploadAgent, and falls back to bgCritical when
     * there is none or its getUploadableTypes returns null.
     */
    open val syncDataTypes: Set<String>
        get() = this.uploadDestinations.firstNotNullOfOrNull {
            it as? ConnectUploadAgent
        }?.getUploadableTypes() ?: bgCritical

    override fun getBackgroundConfig() = BackgroundTransferScheduler(
        { syncDataTypes },
        { bgSilent },
    )

    override fun isDelayAllowed() = false

    /**
     * Whether manual or not, a scheduled sync only refreshes the primary download agent's download
     * list.
     */
    override suspend fun scheduleSync(device: DeviceInfo, isManual: Boolean) {
        gcDownload.refreshDownloadList(device, isManual)
    }

    /**
     * Each of these returns the SyncConfig value when it is set and otherwise defers to the base
     * class; the last three are final.
     */
    override fun getPriorityScore(device: ConnectedDeviceInfo, metadata: FileMetadata) =
        transferRemoteConfig.maxAttempts ?: super.getPriorityScore(device, metadata)

    final override fun getRetryDelay() = transferRemoteConfig.serverQueueCallInterval
        ?: super.getRetryDelay()

    final override fun getFailureDelayMillis() = transferRemoteConfig.retryInterval
        ?: super.getFailureDelayMillis()
    final override fun getTimeoutMillis() = transferRemoteConfig.deviceListCallInterval
        ?: super.getTimeoutMillis()
}
