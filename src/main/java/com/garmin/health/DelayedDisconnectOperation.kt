package com.garmin.health

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayedDisconnectOperation(connectionId: String) : PairingOperation(
  connectionId,
) {
  private val scope = CoroutineScope(CoroutineName("DelayedDisconnectOperation") + Dispatchers.Default)

  override fun canStart(
    operationState: ConnectionAttemptState,
    helper: DeviceSetupManager,
  ) = true

  override val deviceAddress get() = STEP_NAME

  override suspend fun run(
    operationState: ConnectionAttemptState,
    helper: DeviceSetupManager,
    callback: (Long, Long) -> Unit,
  ) {
    // returns right away; the disconnects happen later in the background
    scope.launch {
      // run returns at once. The delegate disconnect comes after 3 seconds, then
      // a second disconnect 1 second later.
      delay(TimeUnit.SECONDS.toMillis(3))
      helper.deviceDelegate.disconnect(connectionId)
      delay(TimeUnit.SECONDS.toMillis(1))
      helper.deviceDelegate.disconnect(connectionId)
    }
  }

  companion object {
    /**
     * deviceAddress returns this name instead of a device address.
     */
    const val STEP_NAME: String = "DELAYED_DISCONNECT_STEP"
    private val logger = Logger.getLogger(DelayedDisconnectOperation::class.java)
  }
}
