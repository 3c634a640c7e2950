/*
 * Receives device-paired and device-removed broadcasts that apps exchange, filters them by the
 * sending package, and passes what remains to the SharedDeviceManager configuration callbacks.
 * onReceive runs on the main thread. A removal sent by this app first drops the unit from the
 * manager's known devices. Next the allow and exclude lists are applied. A pairing is reported
 * through onConnected. For a removal, the matching shared devices are deleted on the background
 * handler, and onDisconnected is then posted back to the main thread. Removals for the same unit
 * within DUPLICATE_WINDOW_MS are ignored.
 */
package com.garmin.device.sharing.management.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LongSparseArray
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import com.garmin.health.AppPackage
import com.garmin.health.DeviceManagerConstants
import com.garmin.health.SharedDeviceManager
import androidx.annotation.MainThread
import org.slf4j.LoggerFactory

/**
 * Class handling the ACTION_DEVICE_REMOVED and ACTION_NEW_DEVICE_PAIRED broadcasts that signal
 * a device being paired or removed
 */
internal class SharedDeviceBroadcastReceiver(
    private val backgroundHandler: Handler,
    private val context: Context?,
    private val sharedDeviceManager: SharedDeviceManager,
    private val config: SharedDeviceManager.ConfigurationDelegate,
    private val packageName: String? = context?.packageName
) : BroadcastReceiver() {
    private var registered = false
    private val logger by lazy { LoggerFactory.getLogger(DeviceManagerConstants.withPrefix("OtherAppBroadcastReceiver")) }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register() {
        if (context == null) {
            logger.warn("cannot register, missing context")
        } else if (!registered) {
            val filter = IntentFilter()
            ACTIONS.forEach(filter::addAction)
            // Exported so that broadcasts from other apps are delivered.
            context.registerReceiver(this, filter, null, null, Context.RECEIVER_EXPORTED)
            registered = true
        }
    }

    fun unregister() {
        if (context == null) {
            logger.warn("cannot unregister, missing context")
        } else if (registered) try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            logger.error("somewhere registration is lost", e)
        } finally {
            // The flag is cleared even if unregistering throws, so a later register will try
            // again.
            registered = false
        }
    }

    /**
     * Maps a unit id to the time in milliseconds of its last accepted removal broadcast; guarded
     * by synchronizing on itself.
     */
    private val lastRemovedTimes = LongSparseArray<Long>()

    @MainThread
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent returns; a missing extra yields -1, which the next check rejects along
        // with 0.
        val unitId = intent?.getLongExtra("com.garmin.device.sharing.management.EXTRA_UNIT_ID", -1) ?: return
        if (unitId <= 0) return

        val sourcePackage = intent?.getStringExtra("com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE")

        // This runs before the allow and exclude checks, so this app's own removals always update
        // the known-device list.
        if (intent?.action == "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED" && context?.packageName == sourcePackage) {
            logger.debug("dropping $unitId from knownDevices list triggered by [$sourcePackage]")
            sharedDeviceManager.removeKnownDevice(unitId)
        }

        // only accept broadcasts from allowed apps
        if (!config.allowedTypes.contains(AppPackage.ALL) &&
            config.allowedTypes.none { it.packageName == sourcePackage }
        ) {
            logger.debug("ignoring ${intent?.action} from unregistered app [$sourcePackage]")
            return
        }

        // Exclusion wins over allowance.
        config.excludedTypes.forEach {
            if (it.packageName == sourcePackage) {
                logger.debug("ignoring ${intent?.action} from specifically excluded app [$sourcePackage]")
                return
            }
        }

        val productNumberInt = intent?.getIntExtra("com.garmin.device.sharing.management.EXTRA_PRODUCT_NUMBER", 0) ?: 0
        // A missing or non-positive product number becomes an empty string, for example 0 gives ""
        // and 1234 gives "1234".
        val productNumber = if (productNumberInt > 0 ) productNumberInt.toString() else ""
        when (intent?.action) {
            "com.garmin.device.sharing.management.ACTION_NEW_DEVICE_PAIRED" -> {
                logger.debug("ACTION_NEW_DEVICE_PAIRED")

                val fromUs = sourcePackage == context?.packageName
                handleNewDevice(unitId, productNumber, !fromUs)
            }
            "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED" -> {
                synchronized(lastRemovedTimes) {
                    val last = lastRemovedTimes[unitId] ?: 0L
                    val now = System.currentTimeMillis()

                    // Example: a removal accepted at 10000 ms makes another one at 11500 ms a
                    // duplicate, since 12000 > 11500, while one at 12500 ms is accepted.
                    if ((last + DUPLICATE_WINDOW_MS) > now) {
                        logger.trace("ignoring duplicate broadcast ${intent?.action} for [$unitId]")
                        return
                    }
                    lastRemovedTimes.put(unitId, now)
                }
                logger.debug("ACTION_DEVICE_REMOVED")

                val fromUs = sourcePackage == packageName
                postDeviceRemoved(unitId, productNumber, !fromUs)
            }
        }
    }

    @MainThread
    private fun postDeviceRemoved(unitId: Long, productNumber: String, fromOtherApp: Boolean) {
        // An empty product number skips this check, so the removal still goes ahead.
        if (!TextUtils.isEmpty(productNumber)) {
            if (!SharedDeviceManager.isProductNumberAllowed(config.supportedProductNumbers, productNumber)) {
                logger.trace("ignoring ACTION_DEVICE_REMOVED for product number [$productNumber] from broadcast")
                return
            }
        }

        // Ensure to always run this on a background thread.
        backgroundHandler.post {
            val removedDevices = HashSet<SharedDeviceInfo>()
            removedDevices.addAll(config.getFilteredDevices().filter { it.unitID == unitId })
            // A removal from another app is reported only when a matching device was found; one
            // from this app is reported even if nothing was removed.
            if (fromOtherApp && removedDevices.isEmpty()) {
                logger.debug("ignoring ACTION_DEVICE_REMOVED for unknown device $unitId")
                return@post
            }

            removedDevices.forEach {
                config.localDeviceDelegate.removeSharedDevice(it)
            }

            // onDisconnected is delivered on the main thread.
            mainHandler.post { config.onDisconnected(unitId, productNumber, fromOtherApp) }
        }
    }

    @MainThread
    private fun handleNewDevice(unitId: Long, productNumber: String, fromOtherApp: Boolean) {
        // Unlike removal, a pairing with an empty product number is ignored.
        if (!TextUtils.isEmpty(productNumber) && SharedDeviceManager.isProductNumberAllowed(
                config.supportedProductNumbers,
                productNumber
            )
        ) {
            config.onConnected(unitId, productNumber, fromOtherApp)
        } else {
            logger.trace("ignoring onNewDeviceAdded for product number [$productNumber]")
        }
    }

    companion object {
        /**
         * Window in milliseconds used for removal broadcasts only.
         */
        const val DUPLICATE_WINDOW_MS = 2000
        private val ACTIONS = setOf(
            "com.garmin.device.sharing.management.ACTION_NEW_DEVICE_PAIRED",
            "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED"
        )
    }
}
