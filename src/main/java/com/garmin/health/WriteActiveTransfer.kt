package com.garmin.health

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WriteActiveTransfer(
  helper: DeviceConfig,
  coroutineScope: CoroutineScope,
  device: DeviceInfo,
  item: TransferItem,
  queueDelegate: AbstractActiveTransfer.QueueDelegate,
  notificationDelegate: NotificationHelper.NotificationDelegate
) :
  AbstractActiveTransfer(
    helper,
    coroutineScope,
    device,
    item,
    queueDelegate,
    notificationDelegate,
  ) {

  /**
   * Transfers the files by uploading the data source to the device.
   */
  override suspend fun performTransfer(progress: (Long, Long) -> Unit): TransferResult? {
    try {
      val updateProgress: () -> Unit = { notifier.notifyFileStart(item) }
      // Each load attempt gets a tenth of the device timeout, e.g. 30000 ms gives 3000 ms.
      val loadTimeoutMs = helper.timeoutMs.div(10)
      try {
        item.dataSource?.let { it.runWithTimeout(updateProgress, loadTimeoutMs) }
        // A data source reporting size 0 right after loading gets loaded once more
        item.dataSource?.size?.takeIf { it == 0L }?.let {
          logger.w("Retry load() after unexpected data source size 0 after successful load.")
          delay(50)
          item.dataSource?.let { it.runWithTimeout(updateProgress, loadTimeoutMs) }
          delay(50)
        }
      } catch (e: Exception) {
        // An existing TransferException keeps its code; any other load error becomes
        // SOURCE_FAILED.
        when (e) {
          is TransferException -> throw e
          else ->
            throw TransferException(ErrorCode.SOURCE_FAILED, "Unable to load data source", e)
        }
      }

      // Still empty after the retry, so there is nothing to upload.
      if (item.dataSource?.size == 0L) {
        throw TransferException(ErrorCode.SOURCE_FAILED, "Data source size is 0")
      }

      // A total size already recorded is kept; it is only filled in when zero or negative.
      if (item.state.totalSize <= 0L) {
        item.state.setTotalSize(item.totalSize)
      }

      upload(helper.sessionFor(device.identifier), item, progress)

      val results = helper.registry.handlers.map {
        it.acknowledge(device, item, TransferResult.success(), logger)
      }

      return mergeResults(results, TransferResult.success())
    } catch (e: Exception) {
      val results = ArrayList<TransferResult>()
      val failure = createFailureResult(e)
      helper.registry.handlers.forEach {
        val result = it.resultOf(device, item, failure, logger)
        if (result != null) {
          // Handlers returning null are skipped; unhandled results still get the failure
          // acknowledged.
          if (!result.state.isHandled) {
            it.acknowledge(device, item, failure, logger)
          }
          results.add(result)
        }
      }
      return mergeResults(results, failure)
    } finally {
      try {
        // Runs after success and failure alike; a reset error never changes the returned result.
        item.dataSource?.reset()
      } catch (e: Exception) {
      }
    }
  }
}
