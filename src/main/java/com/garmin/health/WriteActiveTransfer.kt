/*
 * Uploads one transfer item to a device and reports the outcome as an AgentResult. performTransfer
 * loads the item's data source under a timeout, fails with SOURCE_FAILED if it stays empty, writes
 * the item with retry, then lets each download source acknowledge. Any exception becomes a failure
 * result that each download source may modify, and the data source is reset afterwards on every
 * path.
 */
package com.garmin.health

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

internal class WriteActiveTransfer(
  helper: DeviceConfig,
  coroutineScope: CoroutineScope,
  device: DeviceInfo,
  item: TransferItem,
  queueDelegate: AbstractActiveTransfer.QueueDelegate,
  notificationDelegate: FileEventNotifier.FileEventSink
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
  override suspend fun performTransfer(progress: (Long, Long) -> Unit): AgentResult {
    try {
      val updateProgress: () -> Unit = { notifier.notifyFileStart(item) }
      // Each load attempt gets a tenth of the configured timeout, e.g. 30000 ms gives 3000 ms.
      val loadTimeoutMs = helper.timeoutMs.div(10)
      try {
        item.dataSource?.let { it.runWithTimeout(updateProgress, loadTimeoutMs) }
        // A data source reporting size 0 right after loading gets loaded once more
        item.dataSource?.size?.takeIf { it == 0L }?.let {
          logger.warn("Retry load() after unexpected data source size 0 after successful load.")
          delay(50)
          item.dataSource?.let { it.runWithTimeout(updateProgress, loadTimeoutMs) }
          delay(50)
        }
      } catch (e: Exception) {
        // FailureException passes through unchanged; anything else, including a load timeout, is
        // wrapped as SOURCE_FAILED.
        when (e) {
          is FailureException -> throw e
          else ->
            throw FailureException(FailureReason.SOURCE_FAILED, "Unable to load data source", e)
        }
      }

      if (item.dataSource?.size == 0L) {
        throw FailureException(FailureReason.SOURCE_FAILED, "Data source size is 0")
      }

      // Only fills in the total size when the status does not already hold a positive one.
      if (item.status.totalSize <= 0L) {
        item.status.mutableTotalSize = item.totalSize
      }

      helper.getEntry(device.displayName).writeWithRetry(item, progress)

      val results = helper.settings.downloadSources.map {
        it.ackFile(device, item, AgentResult.success(), logger)
      }

      return results.mergeResults(AgentResult.success())
    } catch (e: Exception) {
      val results = ArrayList<AgentResult>()
      val failure = toFailureResult(e)
      helper.settings.downloadSources.forEach {
        val result = it.applyModifiedResult(device, item, failure, logger)
        if (result != null) {
          // Handlers returning null are skipped; a final (non-retryable) result gets the failure
          // acknowledged.
          if (!result.status.isRetryable()) {
            it.ackFile(device, item, failure, logger)
          }
          results.add(result)
        }
      }
      return results.mergeResults(failure)
    } finally {
      // Exceptions from reset() are discarded so the result or exception already produced stands.
      try {
        item.dataSource?.reset()
      } catch (e: Exception) {
      }
    }
  }

  /**
   * Reports the start, then loads the data source; the load fails after [timeoutMs].
   */
  private suspend fun SuspendableTask.runWithTimeout(onStart: () -> Unit, timeoutMs: Long) =
    withTimeout(timeoutMs) {
      // The start notification runs inside the timeout, so its time counts toward the limit.
      onStart()
      read()
    }
}
