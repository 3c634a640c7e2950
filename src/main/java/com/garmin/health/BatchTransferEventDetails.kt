/*
 * Outcome of one batch transfer for a device and transfer kind: its status, an optional failure,
 * the failed files and the total. The nested Builder collects this outcome. setErrors derives the
 * status and extra from the failure list, while filter and retainUnfinished narrow that list and
 * rerun setErrors. filterBatchResult passes a finished result to the configuration, and build
 * copies the state into an immutable instance.
 */
package com.garmin.health

import com.garmin.health.DownloadStatus.FAILURE
import com.garmin.health.DownloadStatus.INTERRUPTED
import com.garmin.health.DownloadStatus.SUCCESS

public data class BatchTransferEventDetails(
  val deviceInfo: DeviceInfo,
  val transferKind: MessagePriority,
  val eventType: DownloadStatus,

  /**
   * Optional extra information about the event.
   */
  val extra: FailureException? = null,

  /**
   * Failed files of the batch.
   */
  val failedFiles: List<FailedFile> = emptyList(),

  /**
   * Total number of files of the batch
   */
  val total: Int = 0,

  /**
   * Whether the device was connected
   */
  val connected: Boolean = true,

  // Marks a result of the legacy batch transfer
  val legacy: Boolean = false,
) {
  /** Number of failed files that carry extra details */
  val failed: Int
    get() = failedFiles.count { it.isTerminal() && it.metadata != null }

  /**
   * Legacy results get a different prefix. The total and failed count appear only once the status
   * is finished, and the failed count shown here is the size of the whole list.
   */
  override fun toString(): String {
    return buildString {
      if (!legacy) {
        append("BatchTransfer(")
      } else {
        append("LegacyBatchTransfer(")
      }
      append(deviceInfo.describeDevice())
      append(", $eventType")
      append(", $transferKind")
      if (!connected) {
        append(", DISCONNECTED")
      }
      if (eventType.isFinished) {
        append(", total=$total, failed=${failedFiles.size}")
      }
      extra?.let { append(", $it") }
      append(")")
    }
  }

  /**
   * A Builder is made only through Factory.create, and its status starts as SUCCESS with no
   * failures.
   */
  public class Builder private constructor(
    val device: DeviceInfo,
    val transferType: MessagePriority,
    status: DownloadStatus = SUCCESS,
    var extra: FailureException? = null,
    var failures: List<FailedFile> = emptyList(),
    private val total: Int = 0,
    private val connected: Boolean = true,
  ) {
    var status: DownloadStatus = status
      private set

    companion object Factory {
      fun create(
        type: MessagePriority,
        device: DeviceInfo,
        total: Int,
        connected: Boolean
      ): Builder {
        return Builder(device, type, total = total, connected = connected)
      }
    }

    public fun markSuccess() {
      status = SUCCESS
    }

    /**
     * Keeps terminal and destination-timeout files, and through filter also every fatal one, then
     * recomputes the status.
     */
    internal fun retainUnfinished() {
      filter { it.isTerminal() || it.isDestinationTimeout() }
    }

    public fun markFailed() {
      status = FAILURE
    }

    /**
     * The status resets to SUCCESS with no extra first, so an earlier markFailed does not survive
     * this call.
     */
    public fun setErrors(failures: List<FailedFile>): Builder {
      status = SUCCESS
      extra = null

      // Handle fatal Failures before attempting to collect files
      val unfinishedOrError = failures.firstOrNull { it.resultHolder.failure.isFatal && !it.isAttempted() }
      // A fatal failure on a file that was not sent to the device outranks every other error and
      // marks the batch INTERRUPTED.
      if (unfinishedOrError != null) {
        status = INTERRUPTED
        extra = unfinishedOrError.resultHolder
      } else {
        // One file is kept per distinct failure, and the lowest ordinal comes first. For example,
        // terminal failures with ordinals 4 and 2 give FAILURE with the ordinal-2 holder. With no
        // terminal file the status stays SUCCESS, even when the list is not empty.
        val firstError = failures
          .filter { it.isTerminal() }
          .distinctBy { it.resultHolder.failure }
          .sortedWith(ResultStatusComparator())
          .firstOrNull()

        if (firstError != null) {
          status = FAILURE
          extra = firstError.resultHolder
        }
      }

      this.failures = failures
      return this
    }

    /**
     * Fatal failures are kept whatever the predicate returns.
     */
    public fun filter(predicate: (FailedFile) -> Boolean) {
      setErrors(failures.filter { predicate(it) || it.resultHolder.failure.isFatal })
    }

    /**
     * Only finished results reach completeResult. Its exceptions are logged, and the builder is
     * returned either way.
     */
    public fun filterBatchResult(configuration: DataSyncBase, logger: org.slf4j.Logger): Builder {
      if (status.isFinished) {
        try {
          configuration.completeResult(this)
        } catch (e: Exception) {
          logger.error("Failed filterBatchResult", e)
        }
      }
      return this
    }

    public fun build(): BatchTransferEventDetails {
      return BatchTransferEventDetails(
        device,
        transferType,
        status,
        extra,
        failures,
        total = total,
        connected = connected
      )
    }

    private class ResultStatusComparator : Comparator<FailedFile> {
      override fun compare(a: FailedFile, b: FailedFile): Int =
        a.resultHolder.failure.ordinal.compareTo(b.resultHolder.failure.ordinal)
    }
  }
}
