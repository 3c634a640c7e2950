/*
 * Fans out device sync events to per-device WellnessSyncListener lists, and reports whether a
 * device has an open session when a listener is added. Registry callbacks for progress, status and
 * disconnects each launch a coroutine on one shared IO scope, and status events are turned into
 * start, failure and success notifications. Listener lists live in a concurrent map shared by all
 * callbacks; registration keys it by device address, progress and status lookups use the display
 * name, and disconnects use address().
 */
package com.garmin.health

import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.sync.SyncException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal class WellnessSyncCallbackHandler : BatchTransferListener, DeviceConnectionStateListener {
  /**
   * Copy-on-write lists let callbacks iterate while addListener appends from another thread.
   */
  private val listeners: MutableMap<String, CopyOnWriteArrayList<WellnessSyncListener>> = ConcurrentHashMap()
  /**
   * SupervisorJob keeps one failed callback from cancelling the others, and the handler logs any
   * exception that ends a launched coroutine.
   */
  private val scope: CoroutineScope =
    CoroutineScope(
      SupervisorJob() + CoroutineName("DeviceSyncReceiver") + Dispatchers.IO +
        CoroutineExceptionHandler { _, e -> logger.error("Error occurred in a sync callback", e) }
    )

  init {
    // The fields above are initialized before this runs, so callbacks the registry delivers right
    // away find a ready map and scope.
    DeviceSyncRegistry.getInstance().onRequest(this)
  }

  override fun onStateChanged(progress: BatchProgress) {
    val device = progress.device
    val progressPct = progress.percent
    // Each listener gets its own coroutine, so progress calls may run concurrently and in no fixed
    // order.
    listeners[device.displayName]?.forEach { listener -> scope.launch { listener.onProgress(progressPct) } }
  }

  override fun onError(status: BatchTransferEventDetails) {
    scope.launch {
      when (status.eventType) {
        // NO_ITEMS and REJECTED are reported as a full cycle inside this one coroutine: all start
        // handlers are awaited before the success or failure handlers run.
        DownloadStatus.NO_ITEMS -> {
          logger.info("SyncTesting: NO_ITEMS status...")
          syncStarted(status)
          syncSuccess(status)
        }
        DownloadStatus.REJECTED -> {
          logger.info("SyncTesting: REJECTED status...")
          syncStarted(status)
          syncFailed(status)
        }
        DownloadStatus.STARTED -> syncStarted(status)
        DownloadStatus.FAILURE,
        DownloadStatus.INTERRUPTED -> syncFailed(status)
        DownloadStatus.SUCCESS -> syncSuccess(status)
        else -> {}
      }
    }
  }

  override fun onDeviceConnected(device: Device) {}

  override fun onDeviceDisconnected(device: Device) {
    scope.launch {
      // Each listener for the address gets onSuccess, then the list is emptied, so listeners must
      // be added again for a later connection.
      listeners[device.address()]?.let { dList ->
        for (listener in dList) {
          listener.onSuccess()
        }
        dList.clear()
      }
    }
  }

  override fun onDeviceConnectionFailed(device: Device, failure: FailureCode) {}

  /**
   * Registers [listener] for the sync callbacks of the device with [deviceAddress].
   *
   * @return true if the device currently has a connection with an open session
   */
  fun addListener(deviceAddress: String, listener: WellnessSyncListener): Boolean {
    logger.debug("Adding listener on sync callbacks: ${listener::class.java.simpleName}")
    if (listeners[deviceAddress] == null) {
      // putIfAbsent keeps a single list when two threads both saw null, and the list is read back
      // so both append to the same one.
      listeners.putIfAbsent(deviceAddress, CopyOnWriteArrayList())
    }
    val deviceListeners = checkNotNull(listeners[deviceAddress]) { "Listeners were null!!!" }
    deviceListeners.add(listener)
    val gp = DeviceSyncRegistry.getInstance().findConnection(deviceAddress)
    // True only when a connection exists and has a session; the listener is registered in either
    // case.
    return gp != null && gp.getSession() != null
  }

  /**
   * Calls onStart on every listener concurrently and suspends until all finish; if one throws,
   * awaitAll rethrows it, ending the caller's coroutine, skipping a following step such as the
   * NO_ITEMS success call, and leaving it to the scope handler to log.
   */
  private suspend fun syncStarted(batchTransferEventDetails: BatchTransferEventDetails) {
    val device = batchTransferEventDetails.deviceInfo
    val deviceListeners = listeners[device.displayName] ?: return
    deviceListeners
      .map { listener ->
        runCatching { scope.async { listener.onStart() } }
          .getOrElse {
            logger.error("Error occurred processing ${listener.javaClass} syncStarted", it)
            // a listener that could not be dispatched counts as already finished
            CompletableDeferred<Unit>().apply { complete(Unit) }
          }
      }
      .awaitAll()
  }

  private suspend fun syncFailed(batchTransferEventDetails: BatchTransferEventDetails) {
    val device = batchTransferEventDetails.deviceInfo
    // With no extra, failure is recorded as "N/A"; the other entries are stringified event fields.
    val details =
      mapOf(
        "failure" to (batchTransferEventDetails.extra?.failure?.name ?: "N/A"),
        "isLegacySync" to batchTransferEventDetails.legacy.toString(),
        "isConnected" to batchTransferEventDetails.connected.toString(),
        "totalFile" to batchTransferEventDetails.total.toString(),
        "transferType" to batchTransferEventDetails.transferKind.name
      )
    val failure = batchTransferEventDetails.extra
    // The upstream failure is attached only when extra is present.
    val syncException =
      if (failure != null) {
        SyncException("Error occurred during wellness sync with upstream exception", failure, details)
      } else {
        SyncException("Error occurred during wellness sync with no upstream exception...", null, details)
      }
    // The exception is built first, so it is discarded when no listeners are stored under the
    // name.
    val deviceListeners = listeners[device.displayName] ?: return
    deviceListeners
      .map { listener ->
        runCatching { scope.async { listener.onError(syncException) } }
          .getOrElse {
            logger.error("Error occurred processing ${listener.javaClass} syncFailed()", it)
            CompletableDeferred<Unit>().apply { complete(Unit) }
          }
      }
      .awaitAll()
  }

  /**
   * Notifies every listener through onCancel, awaiting all of them the same way as syncStarted.
   */
  private suspend fun syncSuccess(batchTransferEventDetails: BatchTransferEventDetails) {
    val device = batchTransferEventDetails.deviceInfo

    val deviceListeners = listeners[device.displayName] ?: return
    deviceListeners
      .map { listener ->
        runCatching { scope.async { listener.onCancel() } }
          .getOrElse {
            logger.error("Error occurred processing ${listener.javaClass} syncSuccess()", it)
            CompletableDeferred<Unit>().apply { complete(Unit) }
          }
      }
      .awaitAll()
  }

  companion object {
    private val logger = Logger.forClass(WellnessSyncCallbackHandler::class.java)
  }
}
