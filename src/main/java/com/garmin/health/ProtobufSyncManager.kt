/*
 * Runs a logging-data sync for one device. startScan first checks the device's license and retry
 * state, then calls ProtobufDownloadManager.downloadFiles with this object as its FileSink.
 * consumeFile, the sink entry point, uploads non-empty data through
 * LoggingFileHandler.uploadFitFile and suspends until that upload finishes.
 */
package com.garmin.health

import com.garmin.health.internal.InitArgs
import com.garmin.health.ProtobufDownloadManager.FileSink
import com.garmin.health.ProtobufDownloadManager.TransferType
import kotlinx.coroutines.guava.await

internal class ProtobufSyncManager(
    private val device: CoreDevice,
    args: InitArgs,
    insertCapability: FitSyncCapability.FitFileInserter,
    queryCapability: HealthDataApis.FitFileApi,
    loggingPersistCapability: HealthDataApis.DefaultHealthApi,
    deviceProvider: DeviceProvider,
    loggingSync: HsaFileXferHandler,
    dataTransferService: DataTransferService
) : FileSink, ScanController {

  private val syncController: ProtobufDownloadManager = ProtobufDownloadManager(device, dataTransferService, loggingSync)
  private val loggingPersistence: LoggingFileHandler = LoggingFileDownloadHandler(
      args, insertCapability, queryCapability, loggingPersistCapability, deviceProvider)

  /**
   * Throws IllegalStateException before any download when the unit is not licensed. It returns
   * quietly, without downloading, when a sync is already running or canRetry is false.
   */
  override suspend fun startScan(callback: (Int) -> Unit) {
    if (!loggingPersistence.isLicensed(device.unitId())) {
      LOG.warn("Protobuf Sync Cancelled, Not Supported")
      throw IllegalStateException("Logging Sync Not Started. Logged data not supported by partner license.")
    }

    val canRetry = loggingPersistence.canRetry(device.unitId())
    if (isRunning() || !canRetry) {
      LOG.warn("Logging sync cancelled, another sync is already in progress.")
      return
    }

    LOG.info("Attempting Sync On Worker Thread")
    // Passes this manager as the FileSink, so the download manager sees its consumeFile and
    // transferType, and suspends until downloadFiles returns.
    syncController.downloadFiles(this, callback)
    LOG.info("SyncTesting: Protobuf download future finished, resetting state...")
  }

  /**
   * Only the download manager holds the running state; this class keeps none of its own.
   */
  override fun isRunning(): Boolean {
    return syncController.isRunning()
  }

  /**
   * Forwards the message to the download manager's abortWithMessage.
   */
  override fun setDeviceAddress(message: String?) {
    syncController.abortWithMessage(message)
  }

  /**
   * Empty data is skipped. Otherwise the call suspends on the upload future, so a failed upload
   * surfaces here as an exception.
   */
  override suspend fun consumeFile(data: ByteArray) {
    if (data.isNotEmpty()) {
      loggingPersistence.uploadFitFile(device.unitId(), data).await()
    }
  }

  /**
   * Tells the download manager that this sink takes LOGGING transfers.
   */
  override val transferType: TransferType
    get() = TransferType.LOGGING

  companion object {
    private val LOG = Logger.getLogger(ProtobufSyncManager::class.java)
  }
}
