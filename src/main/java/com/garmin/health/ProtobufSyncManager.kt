package com.garmin.health

import com.garmin.health.internal.InitArgs
import kotlinx.coroutines.guava.await

internal class ProtobufSyncManager(
    private val device: CoreDevice,
    args: InitArgs,
    insertCapability: FitSyncCapability.FitFileInserter,
    queryCapability: FitFileApi,
    loggingPersistCapability: DefaultHealthApi,
    deviceProvider: DeviceProvider,
    loggingSync: HsaFileXferHandler,
    dataTransferService: DataTransferService
) : FileSink, ScanController {

  private val syncController: HsaFileTransfer = HsaFileTransfer(device, dataTransferService, loggingSync)
  private val loggingPersistence: LoggingPersistence = LoggingFileDownloadHandler(
      args, insertCapability, queryCapability, loggingPersistCapability, deviceProvider)

  /**
   * Throws when the license excludes logged data. Returns without syncing when a transfer is
   * running or no retry is allowed. Otherwise it suspends until the download ends.
   */
  override suspend fun loggingSync(callback: (Int) -> Unit) {
    if (!loggingPersistence.isLicensed(device.unitId())) {
      LOG.warn("Protobuf Sync Cancelled, Not Supported")
      throw IllegalStateException("Logging Sync Not Started. Logged data not supported by partner license.")
    }

    val canRetry = loggingPersistence.canRetry(device.unitId())
    if (isSyncInProgress() || !canRetry) {
      LOG.warn("Logging sync cancelled, another sync is already in progress.")
      return
    }

    LOG.info("Attempting Sync On Worker Thread")
    syncController.downloadFiles(this, callback)
    LOG.info("SyncTesting: Protobuf download future finished, resetting state...")
  }

  override fun isSyncInProgress(): Boolean {
    return syncController.isRunning
  }

  override fun setSyncStatus(message: String?) {
    // Aborts the running transfer and passes the message along.
    syncController.abortWithMessage(message)
  }

  override suspend fun consumeFile(data: ByteArray) {
    // Empty payloads are skipped. Otherwise it suspends until persistence of this payload
    // completes.
    if (data.isNotEmpty()) {
      loggingPersistence.persistNewData(device.unitId(), data).await()
    }
  }

  override fun getTransferType(): TransferType {
    return TransferType.LOGGING
  }

  companion object {
    private val LOG = Logger.getLogger(ProtobufSyncManager::class.java)
  }
}
