/*
 * Runs a reconnect sequence on a background coroutine scope whenever a connection event arrives
 * for a device that already has a stored record. onEvent launches reconnect, which needs an
 * initialized setup manager and then calls handleReconnect. That method skips devices that are
 * pairing or unknown, and may stop when a re-pair is needed. Otherwise it saves the device, runs
 * subclass handshake work, sends a request, performs the handshake and launches post-handshake
 * work. Most step failures are logged and the sequence continues. attach registers a tracker as a
 * listener and unregister removes it.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class BleReconnectTracker: ConnectionEventCallback {
    /**
     * SupervisorJob keeps one failed launched job from cancelling the scope or its other jobs.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName(TAG))
    private val logger by lazy { LogSupport.getLogger(DeviceSetupManager.formatTag(TAG)) }

    fun unregister() {
        DeviceSetupManager.instance.deviceDelegate.removeListener(this)
    }

    /**
     * Connection failures and disconnections are ignored, and final stops subclasses from reacting
     * to them.
     */
    final override fun onDetails(details: ConnectionFailureEvent) { }
    final override fun onMessage(details: DisconnectionEvent) { }

    final override fun onEvent(details: ConnectionEvent) {
        // onEvent returns at once, and the reconnect runs on the scope's background dispatcher.
        scope.launch(Dispatchers.Default) {
            // Any failure, including an uninitialized manager, is logged here.
            runCatching {
                reconnect(details.deviceProfile)
            }.onFailure { e -> logger.warn("failed reconnect", e) }
        }
    }

    /**
     * override in subclass to execute additional work
     * @see handleReconnect
     */
    open suspend fun doAppHandshakeWork(device: DeviceInfo) {

    }

    /**
     * Launched as a separate coroutine after the handshake, so handleReconnect does not wait for
     * it; any failure is logged.
     */
    open suspend fun doAppPostHandshakeWork(device: DeviceInfo) {

    }

    /**
     * Throws when the manager is uninitialized; calls coming from onEvent only log this.
     */
    suspend fun reconnect(device: DeviceInfo) {
        if (DeviceSetupManager.instance.isInitialized) {
            handleReconnect(device, DeviceSetupManager.instance)
        } else {
            throw IllegalStateException("SetupHelper not initialized")
        }
    }

    /**
     * Called only when capabilities contain RE_PAIR_FLAG, and true aborts the reconnect. This
     * default logs and returns false, so reconnection goes ahead.
     */
    open fun requiresRePair(device: DeviceInfo): Boolean {
        logger.info("Device is requesting a re-pair flow " +
                "because it was factory reset. " +
                "Some functionality may not work until after re-pair")
        return false
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun handleReconnect(device: DeviceInfo, helper: DeviceSetupManager) {
        // runCatching is inline, so the early returns inside it leave handleReconnect itself.
        runCatching {
            // A registered display name counts as pairing in progress, and the device is left
            // alone.
            if (helper.appDelegate.isDeviceRegistered(device.getDisplayName())) {
                logger.info("${device.getModelName()}/${device.getDisplayName()} is currently being paired")
                return
            }
            logger.debug("***** BLE RECONNECT START ***** ${device.getDisplayName()}")

            val rd = helper.appDelegate

            if (!rd.hasDeviceRecord(device.getDisplayName())) {
                logger.info("***** BLE RECONNECT ABORT ***** ${device.getDisplayName()} - unrecognized device")
                return
            }

            val capabilities = device.capabilities
            // Short-circuit evaluation means requiresRePair is never called when the flag is
            // absent.
            if (capabilities.contains(RE_PAIR_FLAG) && requiresRePair(device)) {
                logger.info("***** BLE RECONNECT ABORT ***** ${device.getDisplayName()} - RE-PAIR required")
                return
            }

            runCatching {
                helper.appDelegate.saveDevice(device)
            }.onFailure { e -> logger.warn("failed saveDevice", e) }

            runCatching {
                doAppHandshakeWork(device)
            }.onFailure { e -> logger.warn("failed doAppHandshakeWork", e)}

            runCatching {
                helper.deviceDelegate.sendRequest(device)
            }.onFailure { e -> logger.warn("failed sendGfdiSettings", e) }

            // The handshake is retried once only if the delegate still has the device. If that
            // retry fails, or the device is gone, the error reaches the outer handler and the
            // sequence ends.
            runCatching {
                helper.deviceDelegate.performHandshake(device.getDisplayName())
            }.onFailure { e ->
                if (helper.deviceDelegate.getDevice(device.getDisplayName()) != null) {
                    // retry once while a connection still exists
                    helper.deviceDelegate.performHandshake(device.getDisplayName())
                } else {
                    throw e
                }
            }
            logger.debug("***** BLE RECONNECT COMPLETE ***** ${device.getDisplayName()}")
            // Not awaited, so COMPLETE is logged before the post-handshake work finishes.
            scope.launch(Dispatchers.Default) {
                runCatching {
                    doAppPostHandshakeWork(device)
                }.onFailure { e -> logger.warn("failed doAppPostHandshakeWork", e) }
            }
        }.onFailure { e ->
            if (helper.deviceDelegate.getDevice(device.getDisplayName()) != null) {
                // The device is still known to the delegate, so the failure is not attributed to a
                // lost connection.
                logger.error("***** BLE RECONNECT FAILURE ***** ${device.getDisplayName()}", e)
            } else {
                logger.error("***** BLE RECONNECT FAILURE - LOST CONNECTION ***** ${device.getDisplayName()}", e)
            }
        }
    }

    companion object {
        /**
         * Returns the same instance that was registered, so the caller can later call unregister
         * on it.
         */
        fun attach(tracker: BleReconnectTracker = BleReconnectTracker()): BleReconnectTracker {
            return tracker.also {
                DeviceSetupManager.instance.deviceDelegate.addListener(it)
            }
        }

        private const val TAG = "BleReconnectTracker"
        const val RE_PAIR_FLAG = 0x40

        /**
         * Unlike reconnect, this returns quietly when the manager is uninitialized. Devices
         * without a record are not touched, and known devices are disconnected before a persistent
         * connection is started again.
         */
        suspend fun forceReconnect(device: DeviceInfo,
                                   helper: DeviceSetupManager = DeviceSetupManager.instance) {
            if (!helper.isInitialized) {
                return
            }
            val rd = helper.appDelegate
            if (rd.hasDeviceRecord(device.getDisplayName())) {
                helper.deviceDelegate.disconnect(device.getDisplayName())
                helper.deviceDelegate.startPersistentConnection(device.getDisplayName(), null)
            }
        }
    }
}
