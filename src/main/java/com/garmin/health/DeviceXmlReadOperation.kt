/*
 * Reads the device XML through the connection's transfer manager during pairing and stores the
 * resulting bytes and UUID pair in the attempt state. run finds the connection, and readDeviceXml
 * launches the request on its own scope and waits on a Monitor built with timeoutMs and the clock.
 * A failed read is tried once more after DELAY_MS if the device is still known. Progress events
 * restart the pending monitor's clock and pass byte counts to the reporter.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceXmlReadOperation(connectionId: String) : PairingOperation(connectionId), FileTransferEventListener {

  companion object {
    private const val DEFAULT_TIMEOUT_MS = 30_000L

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    const val DELAY_MS = 2_000L
  }

  private var progressReporter: ProgressReporter? = null

  private val scope = CoroutineScope(
    Dispatchers.Default + SupervisorJob() + CoroutineName("DeviceXmlReadOperation")
  )

  /**
   * Holds the monitor of the latest read so onProgress can reach it from transfer callbacks.
   */
  private val pendingJob = AtomicReference<Monitor<Pair<ByteArray, UUID>>?>(null)

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  var timeoutMs = DEFAULT_TIMEOUT_MS

  override val deviceAddress: String get() = "DEVICE_XML_READ"

  override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager): Boolean {
    // A pair already present means the XML was read, so this check and the early return in run
    // skip the operation.
    if (state.uuidPair != null) {
      return false
    }
    val secondaryDelegate = helper.secondaryDelegate

    return secondaryDelegate != null && secondaryDelegate.isEnabled()
  }

  override suspend fun run(state: ConnectionAttemptState, operationHelper: DeviceSetupManager, progressCallback: (Long, Long) -> Unit) {
    if (state.uuidPair != null) {
      return
    }

    val readCallback = operationHelper.deviceDelegate.connectionState
      ?.findConnection(connectionId)

    if (readCallback == null) {
      channel.warn("Unable to read XML without TransferManager")
      return
    }

    progressReporter = ProgressReporter(progressCallback)

    try {
      try {
        state.uuidPair = readDeviceXml(readCallback, operationHelper.clock)
      } catch (ex: Exception) {
        // Retry once after a short pause, as long as the device is still known.
        delay(DELAY_MS)
        if (operationHelper.deviceDelegate.getDevice(connectionId) == null) {
          throw ex
        }
        state.uuidPair = readDeviceXml(readCallback, operationHelper.clock)
      }
    } finally {
      // Clearing the reporter means progress events arriving after run ends are dropped.
      progressReporter = null
    }
  }

  private suspend fun readDeviceXml(transferManager: SyncManager, clock: Clock): Pair<ByteArray, UUID> {
    val monitor = Monitor<Pair<ByteArray, UUID>>(timeoutMs, clock)
    // Swapping atomically fails any read still waiting, so only one monitor receives progress at a
    // time.
    pendingJob.getAndSet(monitor)?.fail(CancellationException("New readDeviceXml started"))

    val job = scope.launch(Dispatchers.Default) {
      try {
        channel.debug("readDeviceXml()")
        val result = transferManager.requestDeviceXml(true, this@DeviceXmlReadOperation)
        channel.debug("readDeviceXml() complete ${result.second}")
        monitor.complete(result)
      } catch (throwable: Throwable) {
        channel.warn("readDeviceXml() failed ${throwable.message}")
        monitor.fail(throwable)
      }
    }

    // If waiting fails, the launched request is cancelled before rethrowing so it does not keep
    // running.
    return try {
      monitor.run()
    } catch (throwable: Throwable) {
      job.cancel()
      throw throwable
    }
  }

  override fun onDetails(details: FileTransfer) {
    channel.debug("read XML $details")
  }

  override fun onProgress(progress: FileTransferProgress) {
    // The lookup gets whichever monitor is current, or none when no read is pending.
    pendingJob.get()?.restartClock()
    progressReporter?.report(progress.bytesTransferred, progress.bytesTotal)
  }

}
