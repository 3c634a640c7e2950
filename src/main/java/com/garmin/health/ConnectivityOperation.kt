/*
 * Drives one BLE connection attempt during setup. run stores the attempt state, registers a bond
 * broadcast receiver plus connection and bonding listeners, starts a connection and then suspends
 * on deviceDeferred until a listener completes it. ConnectionListener completes that deferred with
 * the device or an exception, or disconnects and calls connectDevice again. BondingListener
 * reports progress, marks the attempt authenticated and runs the passkey prompt. run must come
 * first, because helper is lateinit and context reads it.
 */
package com.garmin.health

import android.bluetooth.BluetoothDevice
import androidx.annotation.VisibleForTesting
import com.garmin.pairing.setup.connection.util.BluetoothBondingBroadcastReceiver
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Connects to a device over BLE. The device should be in pairing mode prior to calling this operation. If
 * [passkeyProvider] is specified and the device requests Garmin Auth, the passkey is shown to the user. Otherwise, the
 * phone will OS-bond to the device.
 *
 * This operation reports progress during [run]
 *
 * @param connectionId Bluetooth address of the device.
 * @property productNumber (optional) Product number used when deciding whether the app starts the OS bond
 * @property passkeyProvider (optional) For devices which support Garmin Auth, display passkey to the user.
 * @constructor Create Connectivity operation
 */
public class ConnectivityOperation(
  connectionId: String,
  private val productNumber: String? = null,
  private val passkeyProvider: AsyncStringProvider? = null,
  private val clock: Clock = Clock.systemDefault(),
) : PairingOperation(connectionId) {
  internal companion object {
    /**
     * Caps connection starts: shouldRetry allows a retry only while bleAttempts is below this
     * value, so with 2 a second failure ends the operation.
     */
    private const val MAX_ATTEMPTS = 2
    /**
     * Retries are allowed only within this many milliseconds of the attempt's startTime.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    const val AUTH_WINDOW_MS: Long = 60_000
  }

  /**
   * A single type lets the bonding listener serve both the bond broadcast receiver and the
   * session's auth callbacks.
   */
  internal interface ConnectivityCallbacks : BluetoothDeviceListener, AuthRegistry.AuthListener

  /**
   * Per-run bookkeeping stored in state.listener; connectDevice, shouldRetry and BondingListener
   * read and change its mutable fields.
   */
  internal data class ConnectivityAttempt(
    var startTime: Long = 0,
    var isAuthenticated: Boolean = false,
    var bleAttempts: Int = 0,
  )

  /**
   * Exception containing any connection failures
   *
   * @property failureType cause of failure
   * @constructor Create ConnectivityException
   */
  public class ConnectivityException(
    public val failureType: FailureType,
    message: String? = null,
    cause: Throwable? = null,
    public val failureCode: ConnectionFailureCode? = null,
  ) : Exception(message ?: failureType.name, cause)

  /** Cause of [ConnectivityException] failures */
  public enum class FailureType {
    CONNECTION,
    BOND,
    UNSUPPORTED_GARMIN_AUTH,
    GARMIN_AUTH
  }

  /**
   * Touching helper, or context which reads it, before run assigns it throws, since it is
   * lateinit.
   */
  private lateinit var helper: DeviceSetupManager
  private var state: ConnectionAttemptState? = null
  /**
   * Set once the device asked for a passkey the app can't handle, so later connectDevice calls
   * have the phone start the OS bond; run does not reset it.
   */
  private var deviceRequestedUnsupportedAuth = false
  private var progressReporter: ProgressReporter? = null
  /**
   * SupervisorJob keeps one failed retry or passkey coroutine from cancelling the others; run
   * cancels all children when it exits.
   */
  private val scope =
      CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("ConnectivityOperation"))

  /** Ensure passkey display is cleaned up when cancelled */
  private fun cancelPasskeyPrompt(provider: AsyncStringProvider) {
    // Errors from reset are only logged, so cleanup never breaks the timeout or failure path that
    // calls it.
    try {
      provider.reset()
    } catch (t: Throwable) {
      channel.warn("Failed to cancel passkey prompt: ${t.message}")
    }
  }

  /**
   * Resolved from helper on first use and cached afterwards, so it must not be read before run
   * assigns helper.
   */
  private val context by lazy { helper.appDelegate.context }

  /**
   * Picks a phase label from whether the current attempt is authenticated; with no state yet it
   * reports the unauthenticated label.
   */
  override val deviceAddress: String get() =
      if (isAuthenticated(state)) {
        "CONNECTIVITY_GFDI"
      } else {
        "CONNECTIVITY_AUTHENTICATION"
      }

  /**
   * A null state or a null listener counts as not authenticated.
   */
  private fun isAuthenticated(state: ConnectionAttemptState?): Boolean = state?.listener?.isAuthenticated == true

  /**
   * Either completes deviceDeferred at once (already connected and authenticated, or too many
   * attempts) or starts a connection whose result arrives later through the listeners.
   */
  private suspend fun connectDevice(state: ConnectionAttemptState) {
    val attempts = state.listener?.bleAttempts ?: 0
    // The counter is read before it is incremented: the first call sees 0 and stores 1, and a
    // retry sees 1 and stores 2.
    if (attempts > MAX_ATTEMPTS) {
      deviceDeferred.completeExceptionally(ConnectivityException(FailureType.CONNECTION, "Max connection attempts exceeded"))
      return
    }
    state.listener?.bleAttempts = attempts + 1
    channel.info("Connect to device. Attempt #${attempts + 1}")
    // No new connection is needed if the device is already connected and authenticated
    val existing = helper.deviceDelegate.getDevice(state.connectionId)
    when {
      // Only a device that is both present and authenticated is reused; an existing but
      // unauthenticated device still gets a new connection.
      existing != null && isAuthenticated(state) -> {
        channel.debug("Device already connected and authenticated")
        state.deviceInfo = existing
        deviceDeferred.complete(existing)
      }
      else -> {
        // The product number of a device already held in the state takes precedence over the
        // constructor value.
        val deviceProfile = state.deviceInfo?.productNumber?.toString() ?: productNumber
        val supportsOsBonding =
            helper.appDelegate.shouldAppInitiateBond(deviceProfile)
        // The phone starts the OS bond if the delegate says it should for this profile, if the
        // address is already bonded, or if an earlier run saw an unsupported passkey request;
        // otherwise the device is left to start authentication.
        val initiateOsBonding =
            when {
              supportsOsBonding -> true
              SetupBondUtil.isBondedDevice(connectionId, context) -> true
              deviceRequestedUnsupportedAuth -> {
                channel.warn("Device previously tried unsupported Garmin Auth instead of initiating bond device side.")
                true
              }
              else -> false
            }

        // Only logged; the connection still goes ahead and may later fail in onPasskeyRequired
        // with the unsupported-auth failure.
        if (passkeyProvider == null && !initiateOsBonding) {
          channel.info("Phone won't start OS bond but app doesn't support Garmin Auth")
        }

        // Not awaited here; ConnectionListener completes deviceDeferred when the delegate reports
        // an event or a failure for this address.
        helper.deviceDelegate.startOneTimeConnection(connectionId, initiateOsBonding, null)
      }
    }
  }

  /**
   * Exposed so tests can drive bond and passkey callbacks directly.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  internal val bondingListener: ConnectivityCallbacks = BondingListener(connectionId, this)
  private val connectionListener: ConnectionListener = ConnectionListener(connectionId, this)
  private val bondingReceiver = BluetoothBondingBroadcastReceiver(bondingListener)
  /**
   * A var so run can replace a deferred that has already completed; the listeners read the field
   * each time, so they always complete the current one.
   */
  private var deviceDeferred: CompletableDeferred<DeviceInfo> = CompletableDeferred()

  /**
   * A failed receiver registration is only logged and the connection continues. The bonding
   * listener is added to the session only if a session exists at this moment.
   */
  private fun registerReceivers() {
    val appContext = helper.appDelegate.context
    try {
      bondingReceiver.register(appContext)
    } catch (e: Throwable) {
      channel.warn("Failed to register bonding receiver: ${e.message}")
    }
    helper.deviceDelegate.addListener(connectionListener)
    helper.deviceDelegate.session?.addListener(bondingListener)
  }

  /**
   * Called from run's finally block, so the listeners are removed on success, failure, timeout and
   * cancellation alike.
   */
  private fun unregisterReceivers() {
    bondingReceiver.unregister(context)
    helper.deviceDelegate.removeListener(connectionListener)
    helper.deviceDelegate.session?.removeListener(bondingListener)
  }

  /** @suppress */
  public override suspend fun run(
    state: ConnectionAttemptState,
    helper: DeviceSetupManager,
    progress: (Long, Long) -> Unit
  ) {
    // Assigned first because the listeners and connectDevice read these fields.
    this.state = state
    this.helper = helper

    this.progressReporter = ProgressReporter(progress)
    // The attempt starts authenticated when the state already holds a session or the phone is
    // bonded to the address; bleAttempts starts at 0 on each run.
    val attempt =
        ConnectivityAttempt(
            startTime = clock.now(),
            isAuthenticated = state.session != null || SetupBondUtil.isBondedDevice(connectionId, context))
    state.listener = attempt
    // Just in case it has completed exceptionally somehow
    if (!deviceDeferred.isActive) deviceDeferred = CompletableDeferred()
    registerReceivers()
    try {
      // Connecting and starting pairing must finish within 180 seconds; on timeout a
      // TimeoutCancellationException leaves run after the finally block has run.
      withTimeout(180_000L) {
        // Start the connection attempt, either using a new authentication process, or an existing
        // GarminAuth session
        connectDevice(state)
        // An exceptional completion rethrows the ConnectivityException here, so connectWithState
        // is skipped.
        val deviceProfile: DeviceInfo = deviceDeferred.await()
        state.deviceInfo = deviceProfile

        helper.deviceDelegate.connectWithState(connectionId, SystemEvent.PAIR_START)
      }
    } finally {
      unregisterReceivers()
      // Stops pending retry delays and passkey jobs, so nothing calls connectDevice or submits a
      // passkey after run returns.
      scope.coroutineContext.cancelChildren()
    }
  }

  private inner class ConnectionListener(
    private val address: String,
    private val operation: ConnectivityOperation
  ) : ConnectionEventCallback {
    override fun onMessage(details: DisconnectionEvent) {
      if (details.deviceProfile.macAddress != address) return
    }

    /**
     * Any connection event for this address counts as success; if the deferred is already done,
     * complete has no effect.
     */
    override fun onEvent(details: ConnectionEvent) {
      if (details.deviceProfile.macAddress != address) return
      channel.info(details.toString())
      deviceDeferred.complete(details.deviceProfile)
    }

    override fun onDetails(details: ConnectionFailureEvent) {
      if (details.macAddress != address) return
      val failureCode = details.failureCode
      // Bond-related codes map to BOND and every other code to CONNECTION, so callers can tell
      // bonding problems from link problems.
      val failureType =
          when (failureCode) {
            ConnectionFailureCode.AUTHENTICATION_EXCEPTION,
            ConnectionFailureCode.SYSTEM_BONDING_LOST,
            ConnectionFailureCode.CREATE_BOND_FAILURE -> FailureType.BOND
            else -> FailureType.CONNECTION
          }
      channel.warn(details.toString())
      when {
        // The retry runs in scope so this callback returns at once: it disconnects, waits two
        // seconds and calls connectDevice again, which raises bleAttempts.
        shouldRetry(details) -> scope.launch {
          helper.deviceDelegate.disconnect(address)
          delay(2000)
          // If no state is set, the failure is reported instead of retrying.
          val state = operation.state
          if (state != null)
              operation.connectDevice(state)
          else
              deviceDeferred.completeExceptionally(ConnectivityException(failureType, details.toString(), failureCode = details.failureCode))
        }
        else -> deviceDeferred.completeExceptionally(ConnectivityException(failureType, details.toString(), failureCode = details.failureCode))
      }
    }

    /**
     * Example: a failure 10 s in with bleAttempts 1 retries, since 1 < 2 and 10 000 < 60 000; the
     * next failure sees 2 and stops. A failure after 60 s never retries.
     */
    private fun shouldRetry(details: ConnectionFailureEvent): Boolean {
      // Don't retry authentication failures
      if (ConnectionFailureCode.AUTHENTICATION_EXCEPTION == details.failureCode) return false
      val bleAttempts = operation.state?.listener?.bleAttempts ?: 0
      return bleAttempts < MAX_ATTEMPTS &&
          // Only retry if operation has not timed out
          operation.clock.now() < ((operation.state?.listener?.startTime ?: 0) + AUTH_WINDOW_MS)
    }
  }

  private inner class BondingListener(
    private val address: String,
    private val operation: ConnectivityOperation
  ) : ConnectivityCallbacks {
    /**
     * Holds the latest prompt job so that a new request can cancel it and wait for it to finish.
     */
    private val passkeyJob = AtomicReference<Job?>(null)
    /**
     * True only while fetchString is outstanding; the handlers use compareAndSet so a prompt is
     * reset at most once.
     */
    private val passkeyPending = AtomicBoolean(false)
    override fun onDeviceStateChanged(device: BluetoothDevice, i: Int) {
      if (device.address != address) return
      // Progress is 25 on a bond state change, and 50 once the device is connected or
      // authenticated.
      progressReporter?.report(25, 100)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
      if (device.address != address) return
      progressReporter?.report(50, 100)
      // Once set, a later connectDevice call reuses a device that is already connected.
      state?.listener?.isAuthenticated = true
    }

    override fun onPasskeyRequired(macAddress: String, i: Int) {
      if (macAddress != address) return
      channel.info("onPasskeyRequired($macAddress, $i)")
      val session = helper.deviceDelegate.session

      // If a passkey prompt isn't supported, immediately reject
      if (passkeyProvider == null || session == null) {
        // Recorded so that a later connection attempt has the phone start the OS bond instead.
        deviceRequestedUnsupportedAuth = true
        deviceDeferred.completeExceptionally(
            ConnectivityException(
                FailureType.UNSUPPORTED_GARMIN_AUTH,
                "Garmin Auth passkey requested by device but not supported by app",
            ))
        return
      }

      val previousJob = passkeyJob.get()
      passkeyJob.set(
          scope.launch(Dispatchers.Default) {
            try {
              // Clears any prompt still on screen before a new one is shown.
              operation.cancelPasskeyPrompt(passkeyProvider)
              passkeyPending.set(false)
              try {
                if (previousJob != null) {
                  channel.warn("Cleanup previous PasskeyRequired prompt")
                  // passkeyPending was cleared just before this, so the cancelled job's handler
                  // finds it false and neither resets the new prompt nor fails the operation.
                  previousJob.cancel(CancellationException("New PasskeyRequired prompt"))
                  previousJob.join()
                }
              } catch (t: Throwable) {
                // Failures of the previous prompt don't stop the new one
              }
              // The integer from the request serves as the time limit in milliseconds for the
              // user's input and its submission.
              withTimeout(i.toLong()) {
                passkeyPending.set(true)
                val passkey = passkeyProvider.fetchString()
                passkeyPending.set(false)
                session.submitPasskey(address, passkey)
              }
            } catch (ce: kotlinx.coroutines.TimeoutCancellationException) {
              // The prompt is reset only if it was still waiting for input; any timeout fails the
              // operation with an authentication failure code.
              if (passkeyPending.compareAndSet(true, false)) {
                operation.cancelPasskeyPrompt(passkeyProvider)
              }
              deviceDeferred.completeExceptionally(
                  ConnectivityException(
                      FailureType.GARMIN_AUTH,
                      "Timeout waiting for Garmin Auth",
                      ce,
                      ConnectionFailureCode.AUTHENTICATION_EXCEPTION))
            } catch (e: Exception) {
              // Other errors fail the operation only while input was still pending; errors from
              // submitPasskey arrive with the flag already false and are not reported.
              if (passkeyPending.compareAndSet(true, false)) {
                operation.cancelPasskeyPrompt(passkeyProvider)
                deviceDeferred.completeExceptionally(
                    ConnectivityException(
                        FailureType.GARMIN_AUTH,
                        "Failed Garmin Auth display passkey",
                        e,
                        ConnectionFailureCode.UNKNOWN_ERROR))
              }
            }
          })
    }

    override fun onDeviceAuthenticated(macAddress: String, ediv: ByteArray, rand: ByteArray, ltk: ByteArray) {
      if (macAddress != address) return
      // Stores the device's keys as the state's session, which a later run counts as already
      // authenticated.
      operation.state?.session = PairingAuth(ltk, ediv, rand)
      progressReporter?.report(50, 100)
      state?.listener?.isAuthenticated = true
    }
  }
}
