/*
 * Adapts legacy Connect devices to the SyncManager interface. The per-file send methods always
 * throw NOT_SUPPORTED, and several queries return fixed values, so the real work is in sync and
 * Device XML requests. A sync registers a SyncRequestListener with the transfer registry and asks
 * the device's SyncRequester capability to sync. It then suspends until one of three things
 * happens: an error event for this unitId arrives, a local rejection is recorded, or 25 seconds
 * pass. Background variants run the same path on the class scope and post the result to the main
 * thread.
 */
package com.garmin.health

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager
import com.garmin.proto.generated.GDICore
import java.io.File
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal open class LegacySyncManager
constructor(
    val device: DeviceInfo,
    private val listener: LegacySyncCallbackShim? = null,
    private val registry: DeviceRegistry = GdiClient.requireInstance().coreManager,
    private val transferHelper: DeviceSyncRegistry = DeviceSyncRegistry.getInstance()
) : SyncManager {
  private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("CFT#LegacySyncManager@" + device.displayName)

  // SupervisorJob keeps one failed background sync from cancelling the others; this scope is also
  // handed to CapabilityCallback for the XML read.
  private val scope =
      CoroutineScope(
          Dispatchers.Default + SupervisorJob() + CoroutineName("LegacySyncManager"))

  // Always reports false, whatever the device's link state.
  override fun isConnected(): Boolean {
    return false
  }

  override fun findDevice(fileId: UUID): ItemResultStatus? {
    return null
  }

  // Only logs a warning; no state is fetched.
  override suspend fun fetchDeviceState(uuid: UUID) {
    logger.warn("Cancelling individual transfers not supported")
  }

  @Throws(FailureException::class)
  override suspend fun sendFileToDevice(
      uuid: UUID,
      fileName: String,
      file: File,
      config: FileTransferEventListener?
  ): Boolean {
    throw createUnsupportedException()
  }

  @Throws(FailureException::class)
  override suspend fun sendFileToDevice(
      uuid: UUID,
      fileName: String,
      bytes: ByteArray,
      config: FileTransferEventListener?
  ): Boolean {
    throw createUnsupportedException()
  }

  @Throws(FailureException::class)
  override suspend fun sendFileToDevice(
      uuid: UUID,
      fileName: String,
      source: SuspendableTask,
      config: FileTransferEventListener?
  ): Boolean {
    throw createUnsupportedException()
  }

  @Throws(FailureException::class)
  override suspend fun sendFileToDeviceWithResult(
      uuid: UUID,
      fileName: String,
      source: SuspendableTask,
      config: FileTransferEventListener?
  ): FileTransfer {
    throw createUnsupportedException()
  }

  override suspend fun syncWithDevices(uuid: UUID, unitIds: Collection<UUID>) {
    // no-op
  }

  @Throws(DeviceNotConnectedException::class)
  override suspend fun requestDeviceXml(
      forceRefresh: Boolean,
      config: FileTransferEventListener?,
  ): Pair<ByteArray, UUID?> {
    val files =
        GdiClient.requireInstance()
            .getCapability(device.displayName, DeviceCapabilities::class.java)
    // A missing DeviceCapabilities capability is reported as a disconnected device rather than
    // returning empty data.
    if (files == null) {
      logger.warn("Unable to read Device XML, device capability is unavailable")
      throw DeviceNotConnectedException()
    }

    // the listener resumes with the XML bytes
    val buffer: ByteArray =
        suspendCoroutine<ByteArray> { cont ->
          files.addWakeListener(CapabilityCallback(device, scope, cont, config))
        }

    // No timeout guards the suspension above, so this line is reached only once CapabilityCallback
    // resumes the continuation; the UUID half is always null.
    return Pair(buffer, null)
  }

  override suspend fun loadDevices(): BatchTransferEventDetails {
    return requestLegacySync(null)
  }

  override suspend fun requestSync(options: SyncOptions): BatchTransferEventDetails {
    return requestLegacySync(options)
  }

  // The sync still runs when callback is null; only the notification is skipped.
  override fun requestBackgroundSync(
      options: SyncOptions,
      callback: ((BatchTransferEventDetails) -> Unit)?
  ) {
    scope.launch {
      val result = requestLegacySync(options)
      if (callback != null) {
        EventNotifier.dispatchToMain { callback.invoke(result) }
      }
    }
  }

  override fun requestBackgroundSync(
      options: SyncOptions,
      callback: Function2<DownloadStatus, FailureException?, Unit>?
  ) {
    scope.launch {
      val result = requestLegacySync(options)
      if (callback != null) {
        // The result is flattened into its event type and optional FailureException.
        EventNotifier.dispatchToMain { callback.invoke(result.eventType, result.extra) }
      }
    }
  }

  /**
   * Syncs legacy Connect devices.
   *
   * @param options configuration for this sync
   */
  private suspend fun requestLegacySync(
      options: SyncOptions? = null,
  ): BatchTransferEventDetails {
    // sync is only cached when there is not another sync in session.
    if (getSession() == null) {
      // Cached by unitId together with options, which are null when called from loadDevices.
      listener?.updateCache(device.unitId, options)
    }

    // An unknown profile rejects at once and drops the cache entry just written, so nothing stale
    // is left.
    if (registry.findProfileByName(device.displayName) == null) {
      logger.warn("Cannot start sync with disconnected device ${device.displayName}")
      listener?.clearCacheFor(device.unitId)

      return newRejectEvent(DeviceNotConnectedException())
    }

    val syncRequestListener = SyncRequestListener()
    // Registered before the request so an error event that arrives quickly is not missed; await
    // unregisters it.
    transferHelper.onRequest(syncRequestListener)

    try {
      GdiClient.requireInstance()
          .getCapability(device.displayName, SyncRequester::class.java)
          ?.run {
            // Only BUSY_WITH_ANOTHER_APP completes the listener here. Other statuses wait for an
            // onError event, as does a null capability, where run is skipped.
            val status = requestSync()
            if (status == GDICore.SyncResponse.ResponseStatus.BUSY_WITH_ANOTHER_APP) {
              syncRequestListener.complete(
                  newRejectEvent(
                      FailureException(
                          FailureReason.DEVICE_IS_BUSY,
                          "syncNow responded that device is busy",
                      )))
            }
          }
    } catch (t: Exception) {
      // The failure becomes a rejection, so await returns immediately instead of waiting out the
      // timeout.
      logger.error("Failed to requestSync", t)

      syncRequestListener.complete(
          newRejectEvent(
              FailureException(
                  FailureReason.DEVICE_FAILED_TRANSFER,
                  "Failed to send syncNow request",
                  t,
              )))
    }

    // For example, if no event ever arrives, this returns a rejection after 25000 ms.
    val status = syncRequestListener.await()
    if (status.eventType == DownloadStatus.REJECTED) {
      // Any rejection, local or from the registry, clears the cached request.
      listener?.clearCacheFor(device.unitId)
    }

    return status
  }

  // The event carries an empty item list and a zero count, marked as user-initiated.
  private fun newRejectEvent(exception: FailureException? = null): BatchTransferEventDetails =
      BatchTransferEventDetails(
          device,
          MessagePriority.USER_INITIATED_GENERAL,
          DownloadStatus.REJECTED,
          exception,
          emptyList(),
          0,
          false,
          true,
      )

  override fun disconnect() {
    // no-op
  }

  // Reads sync state from DeviceSyncManager by display name: an invisible sync maps to
  // UTILITY_SILENT, any other sync to USER_INITIATED_GENERAL, and no sync to null.
  override fun getSession(): MessagePriority? {
    return if (DeviceSyncManager.getInstance().isSyncing(device.displayName)) {
      if (DeviceSyncManager.getInstance().isInvisibleSync(device.displayName)) {
        MessagePriority.UTILITY_SILENT
      } else {
        MessagePriority.USER_INITIATED_GENERAL
      }
    } else {
      null
    }
  }

  private fun createUnsupportedException(): FailureException =
      FailureException(FailureReason.NOT_SUPPORTED, "Device cannot send individual file. Queue with Connect and request sync")

  inner class SyncRequestListener : BatchTransferListener {
    private val deferred = CompletableDeferred<BatchTransferEventDetails>()

    override fun onStateChanged(progress: BatchProgress) {
      // no statuses are fielded
    }

    // The registry broadcasts events for every device, so the unitId filter keeps another device's
    // result from finishing this sync.
    override fun onError(status: BatchTransferEventDetails) {
      // ignore events for other devices
      if (status.deviceInfo.unitId != device.unitId) {
        return
      }

      deferred.complete(status)
    }

    fun complete(status: BatchTransferEventDetails) {
      // CompletableDeferred keeps only the first completion, so a later event or local rejection
      // is ignored.
      deferred.complete(status)
    }

    suspend fun await(): BatchTransferEventDetails {
      return try {
        withTimeout(TIMEOUT_MS) { deferred.await() }
      } catch (t: Exception) {
        // A caller's cancellation is rethrown, while a timeout is turned into a rejection below.
        if (t is CancellationException && t !is TimeoutCancellationException) throw t
        // If the profile is still present, the failure is treated as a failed transfer; otherwise
        // it is treated as a disconnect.
        if (registry.findProfileByName(device.displayName) != null) {
          newRejectEvent(FailureException(FailureReason.DEVICE_FAILED_TRANSFER, t))
        } else {
          newRejectEvent(FailureException(FailureReason.DEVICE_NOT_CONNECTED, t))
        }
      } finally {
        // Runs on success, timeout and rethrow alike, so the listener is never left registered.
        transferHelper.onResponse(this)
      }
    }
  }

  companion object {
    /**
     * Waiting limit in await, 25 seconds.
     */
    private const val TIMEOUT_MS: Long = 25 * 1000

    val DEFAULT_PRIORITY = MessagePriority.AUTOMATIC_ALLOWED

    val UNKNOWN_ID = UUID(0L, 0xFFFDL)
  }
}
