package com.garmin.health

import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the BLE setup of a device as a sequence of operations.
 *
 * Operations from [createOperations] are run in order, with each operation's `canStart()`
 * predicate deciding whether it runs. Progress is reported to the registered
 * [NotificationListener]s.
 *
 * ## Cancellation
 *
 * - A disconnection of the monitored device cancels the setup with a
 *   [DeviceDisconnectedException]; [run] then throws [MetadataException2].
 * - [cancel] cancels the setup with a [CancellationException]; [run] then throws
 *   [MetadataException].
 *
 * ## Cleanup on Failure
 *
 * On failure or cancellation, [cleanupAfterFailure] removes the partially set-up device when
 * `connectionContext.options.removeDeviceOnFailure` is true or the current attempt number
 * (`mtuSize`) is greater than 2.
 *
 * @param connectionId Device connection ID
 * @param options Setup options controlling operation behavior (default: [SetupOptions.defaultOptions])
 * @param deviceAddress Optional device address, used by the connectivity operation when no device info is known
 * @param device Optional [AsyncStringProvider] passed to the connectivity operation
 */
open class BleConnectStrategy constructor(
  val connectionId: String,
  options: SetupOptions = SetupOptions.defaultOptions,
  val deviceAddress: String? = null,
  val device: AsyncStringProvider? = null
) {

  companion object {

    /** Maximum progress value for progress callbacks */
    const val MAX_PROGRESS: Float = 100f

    private const val TAG = "BleConnectStrategy"
  }

  private var currentOperation: PairingOperation? = null

  fun setCurrentOperation(node: PairingOperation?) {
    this.currentOperation = node
  }

  fun getCurrentOperation() = currentOperation

  // === Coroutine infrastructure ===

  private var setupJob: Job? = null
  private var runDeferred: CompletableDeferred<Unit>? = null

  // === Connection monitoring ===

  /**
   * Listener for device connection state changes.
   * Cancels all jobs if the monitored device disconnects.
   */
  open val connectionCallback: ConnectionEventCallback = object : ConnectionEventCallback {
    override fun onMessage(details: DisconnectionEvent) {
      if (this@BleConnectStrategy.connectionId == details.deviceProfile.macAddress) {
        // cancelJobs is suspend, so it needs a coroutine; the callback itself does not block.
        scope.launch(Dispatchers.Default) {
          cancelJobs(DeviceDisconnectedException(details.gattStatus))
        }
      }
    }

    override fun onEvent(details: ConnectionEvent) {}
  }

  // === Shared state ===

  val connectionContext = ConnectionAttemptState(connectionId, options)

  // === App listeners ===

  private val listeners = CopyOnWriteArraySet<NotificationListener>()

  fun addListener(listener: NotificationListener) {
    listeners.add(listener)
  }

  fun removeListener(listener: NotificationListener) {
    listeners.remove(listener)
  }

  // === Lifecycle ===

  private val logger =
    org.slf4j.LoggerFactory.getLogger(DeviceSetupManager.formatTag("BleConnectStrategy", connectionId))
  val scope = CoroutineScope(
    SupervisorJob() + Dispatchers.Default + CoroutineName("BleConnectStrategy")
  )

  /**
   * Runs the setup with the shared [DeviceSetupManager] instance.
   *
   * @throws IllegalStateException if the helper has not been initialized
   */
  @Throws(SetupAttemptException::class)
  suspend fun runWithDefaultHelper(): DeviceInfo? {
    val helper = DeviceSetupManager.instance
    // Throws before run(), so no listener is registered and no job is started.
    if (!helper.isInitialized) {
      throw IllegalStateException("SetupHelper not initialized")
    }
    return run(helper)
  }

  /**
   * Runs the setup and returns the resulting [DeviceInfo].
   *
   * If a setup is already in progress, waits for that one instead of starting another.
   */
  @Throws(SetupAttemptException::class)
  internal suspend fun run(helper: DeviceSetupManager): DeviceInfo? {
    if (operations.isEmpty()) {
      throw IllegalStateException("createOperations() did not create any operations")
    }

    // Same lock as cancelJobs, so a cancel cannot slip between creating the deferred and launching
    // its job. Concurrent callers share one in-flight deferred.
    val deferred = synchronized(connectionContext) {
      if (runDeferred == null || !isJobActive()) {
        currentOperation = null
        setupJob = null
        val newDeferred = CompletableDeferred<Unit>()
        runDeferred = newDeferred
        // This counter is the attempt number that cleanupAfterFailure reads. It goes up only when
        // a new run starts, not when a caller joins one in progress.
        connectionContext.mtuSize++
        helper.deviceDelegate.addListener(connectionCallback)

        setupJob = scope.launch {
          runOperations(newDeferred, helper)
        }
      } else {
        logger.debug("run called while already in progress")
      }
      return@synchronized runDeferred!!
    }

    try {
      deferred.await()
      return connectionContext.deviceInfo ?: helper.deviceDelegate.getDevice(connectionId)
    } catch (e: DeviceDisconnectedException) {
      throw MetadataException2(
        connectionContext.createDescriptor(currentOperation?.deviceAddress),
        e.message ?: "Disconnected",
        cause = e,
        deviceInfo = connectionContext.deviceInfo
      )
    } catch (e: CancellationException) {
      throw MetadataException(
        connectionContext.createDescriptor(currentOperation?.deviceAddress),
        e.message ?: "Cancelled",
        cause = e,
        deviceInfo = connectionContext.deviceInfo
      )
    } finally {
      // Runs on every exit, but keeps the listener while a run is still in progress.
      if (!isJobActive()) {
        helper.deviceDelegate.removeListener(connectionCallback)
      }
    }
  }

  fun isJobActive(): Boolean {
    return runDeferred?.isActive ?: false
  }

  /**
   * Internal suspending function that executes operations.
   * On failure of an operation, runs [cleanupAfterFailure] and stops.
   *
   * @param runDeferred Deferred to complete with success or exception
   */
  private suspend fun runOperations(
    runDeferred: CompletableDeferred<Unit>,
    helper: DeviceSetupManager
  ) {
    logger.info("***** BLE SETUP START *****")
    // Collect operations that can execute to determine total progress steps
    val commands = operations.filter {
      try {
        it.canStart(connectionContext, helper)
      } catch (t: Throwable) {
        true
      }
    }

    for ((i, command) in commands.withIndex()) {
      val key = command.deviceAddress

      // Check for cancellation between operations
      if (runDeferred.isCancelled) {
        logger.warn("$key not started since strategy previously cancelled")
        return
      }

      try {
        currentOperation = command
        // Re-checked because earlier operations change connectionContext. A skipped operation
        // still uses up its index, so progress jumps past it.
        if (!command.canStart(connectionContext, helper)) {
          logger.info("Skip $key")
          continue
        }

        notifyProgress(key, false, i / commands.size.toFloat())
        // With i = 1, done = 3, total = 4 and 4 commands, (1 + 0.75) / 4 = 0.4375, reported as
        // 43.75.
        command.run(connectionContext, helper) { done, total ->
          notifyProgress(key, false, (i + done * 1f / total) / commands.size)
        }

        logger.info("Completed $key: ${i + 1} out of ${commands.size}")
        notifyProgress(key, true, (i + 1) / commands.size.toFloat())
      } catch (e: Throwable) {
        // DeviceDisconnectedException is also a CancellationException, so it is logged without a
        // stack trace but labelled FAILURE.
        val cancelled = e is CancellationException
        val failed = when (e) {
          is DeviceDisconnectedException -> "FAILURE"  // disconnect is NOT a user cancel
          is CancellationException -> "CANCEL"
          else -> "FAILURE"
        }

        if (cancelled) {
          logger.error("***** BLE SETUP $failed ***** ${e.message}")
        } else {
          logger.error("***** BLE SETUP $failed *****", e)
        }

        // Cleanup finishes before the deferred completes, so run() throws only after device
        // removal was attempted.
        cleanupAfterFailure()

        // Complete deferred with the root cause
        if (e is SetupAttemptException) {
          runDeferred.completeExceptionally(e)
        } else {
          val td = connectionContext.createDescriptor(key)
          runDeferred.completeExceptionally(
            SetupAttemptException(
              td,
              "$key failed: ${e.message}",
              ex = e,
              detail = connectionContext.deviceInfo
            )
          )
        }
        return
      }
    }

    if (connectionContext.options.persistConnectionOnSuccess) {
      // A persist failure is only logged; the setup still counts as a success.
      try {
        helper.deviceDelegate.startPersistentConnection(connectionContext.connectionId, connectionContext.session)
      } catch (e: Throwable) {
        logger.warn("Unable to automatically persist connection", e)
      }
    }

    logger.info("***** BLE SETUP SUCCESS *****")
    runDeferred.complete(Unit)
  }

  /**
   * Notify app of progress.
   */
  private fun notifyProgress(key: String, completed: Boolean, progress: Float) {
    // Listeners are called on the main thread. A throwing listener does not stop the others, and
    // progress is capped at MAX_PROGRESS.
    scope.launch(Dispatchers.Main) {
      for (listener in listeners) {
        try {
          listener.onNotification(key, completed, min(progress * MAX_PROGRESS, MAX_PROGRESS))
        } catch (e: Throwable) {
          logger.warn("$key app listener failed", e)
        }
      }
    }
  }

  // === Operation execution ===

  // Created on first use; if creation fails, the list is empty
  private val operations: List<PairingOperation> by lazy {
    // On failure the list is empty, and run() then throws IllegalStateException.
    try {
      createOperations()
    } catch (e: Throwable) {
      logger.error("Unable to createOperations", e)
      listOf()
    }
  }

  /**
   * Called lazily on first use of operations, not during construction. That lets subclass
   * overrides see their own initialized fields, and deviceInfo is read at that time.
   */
  open fun createOperations(): List<PairingOperation> = listOf(
    ConnectivityOperation(
      connectionId, connectionContext.deviceInfo.productNumberOrNull() ?: deviceAddress, device
    ),
    DeviceXmlReadOperation(connectionId),
    ServerRegistrationOperation(connectionId),
    SettingsTransferOperation(connectionId),
    SaveToAppOperation(connectionId),
    CompletionEventOperation(connectionId)
  )

  /**
   * Cancels ongoing setup with a [CancellationException].
   * Cleanup will be triggered in the catch blocks.
   */
  suspend fun cancel(reason: String = "Cancelled by app") {
    cancelJobs(CancellationException(reason))
  }

  suspend fun cancelJobs(e: CancellationException) {
    synchronized(connectionContext) {
      runDeferred?.cancel(e)
      setupJob?.cancel(e)
    }
  }

  /**
   * Removes the partially set-up device when the options ask for it or after more than two attempts.
   */
  open suspend fun cleanupAfterFailure() {
    val attempt = connectionContext.mtuSize
    // The attempt counter starts at 1 on the first run, so removal happens from the third attempt
    // on even without the option.
    if (connectionContext.options.removeDeviceOnFailure || attempt > 2) {
      try {
        logger.warn(
          "removeDevice after failure on attempt #$attempt"
        )
        RemoveDeviceUtil.removeDevice(
          connectionId, connectionContext.deviceInfo?.unitId ?: -1L
        )
      } catch (e: Throwable) {
        logger.warn("onSetupFailed to remove partially setup device", e)
      }
    }
  }
}
