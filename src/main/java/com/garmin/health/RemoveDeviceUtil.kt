package com.garmin.health

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Private Utility class for removing device support. This allows for access to the internal pieces
 * of our app to unregister a device.
 */
internal object RemoveDeviceUtil {
  private const val LOG_TAG = "RemoveDeviceUtil"

  private val logger by lazy {
    org.slf4j.LoggerFactory.getLogger(DeviceSetupManager.formatTag(LOG_TAG))
  }

  private val scope = CoroutineScope(
      Dispatchers.Default + SupervisorJob() + CoroutineName(LOG_TAG)
  )

  /**
   * Throws IllegalStateException until the setup manager is initialized.
   */
  suspend fun removeDevice(address: String, unitId: Long?) {
    if (!DeviceSetupManager.instance.isInitialized) {
      throw IllegalStateException("SetupHelper not initialized")
    }
    removeDevice(DeviceSetupManager.instance, address, unitId)
  }

  @VisibleForTesting
  private val manager by lazy { SingleRunner() }

  // function taking a DeviceSetupManager as parameter to de-couple for testing only
  @VisibleForTesting
  suspend fun removeDevice(setupManager: DeviceSetupManager, address: String, unitId: Long?) {
    manager.afterPrevious {
      val completableDeferred = CompletableDeferred<Unit>()
      // The work runs in this object's own scope, so cancelling the awaiting caller does not
      // cancel an in-progress removal. The result reaches the caller only through the deferred.
      scope.launch(Dispatchers.Default) {
        try {
          logger.info("removeDevice $unitId, $address")
          // Removing the sync target is skipped when no secondary delegate is set.
          setupManager.secondaryDelegate?.let {
            it.syncUnit(address, unitId)
            logger.debug("device $unitId, $address unregistered")
          }

          // The order is: notify the connection callback, clear the device, then start bonding
          // again.
          setupManager.deviceDelegate.connectionState?.onConnectionId(address)
          setupManager.deviceDelegate.disconnect(address)
          setupManager.appDelegate.startBonding(address, unitId)
          logger.info("removeDevice complete $unitId, $address")
          completableDeferred.complete(Unit)
        } catch (e: Throwable) {
          logger.error("removeDevice $unitId, $address failed: ${e.message}", e)
          completableDeferred.completeExceptionally(e)
        }
      }
      completableDeferred.await()
    }
  }
}
