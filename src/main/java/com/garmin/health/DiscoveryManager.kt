/*
 * Keeps at most one discovery session, built from the scanner factory and the optional
 * pairing-listener provider, and routes stop, query and status calls to it. Every access to the
 * session goes through one lock, so starting, stopping and reading never interleave.
 * startDiscoveryChecked runs the permission checker first and reports an unmet prerequisite to the
 * listener instead of scanning.
 */
package com.garmin.health

import android.content.Context
import java.util.Comparator

class DiscoveryManager(
    private val scannerFactory: (DiscoveryCriteria) -> BleScanner,
    private val configProvider: (() -> PairingListener?)? = null
) : CoroutineOwner {
    private val lock = Any()
    private var session: ActiveDiscoveryCheck? = null

    fun startDiscoveryChecked(
        checker: PermissionChecker,
        context: ActivityHost,
        criteria: DiscoveryCriteria,
        callback: DeviceDiscoveryListener,
        maxDeviceDiscoveryCount: Int = 0
    ) {
        // A non-null result is the unmet prerequisite; null means discovery may start.
        val result = checker.resolveResult(context)
        if (result != null) {
            logger.warn("cannot start discovery, pre req $result not met")
            callback.onFailure(result)
            return
        }
        startDiscovery(criteria, callback, maxDeviceDiscoveryCount, context.context)
    }

    fun startDiscovery(
        criteria: DiscoveryCriteria,
        callback: DeviceDiscoveryListener,
        maxDeviceDiscoveryCount: Int = 0,
        context: Context? = null
    ) {
        synchronized(lock) {
            // The previous session is stopped before being replaced. stopDiscovery takes the same
            // lock again, which works because JVM monitors are reentrant.
            stopDiscovery()
            logger.debug("startDiscovery")
            session = ActiveDiscoveryCheck(
                scannerFactory(criteria),
                callback,
                context,
                criteria,
                maxDeviceDiscoveryCount,
                configProvider?.invoke()
            )
        }
    }

    override fun stopDiscovery() {
        synchronized(lock) {
            session?.stopDiscovery()
        }
    }

    /**
     * With no session yet, queries return an empty list, null or false.
     */
    override fun getDiscoveredDevices(
        skipPaired: Boolean,
        comparator: Comparator<DeviceDescriptor>
    ): List<DeviceDescriptor> {
        synchronized(lock) {
            return session?.getDiscoveredDevices(skipPaired, comparator) ?: emptyList()
        }
    }

    override fun findDevice(skipPaired: Boolean, predicate: ((DeviceDescriptor) -> Boolean)?): DeviceDescriptor? {
        synchronized(lock) {
            return session?.getNextDiscoveredDevice(skipPaired, predicate)
        }
    }

    override fun isDiscovering(): Boolean {
        synchronized(lock) {
            return session?.isDiscoveryActive == true
        }
    }

    companion object {
        internal val logger = org.slf4j.LoggerFactory.getLogger("${TAG_PREFIX}DiscoveryManager")
        const val TAG_PREFIX = "DISC#"
    }
}
