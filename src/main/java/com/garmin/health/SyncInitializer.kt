/*
 * Holds process-wide sync callbacks and optional listeners that initialize stores once under a
 * lock, then exposes them through static getters and caches the host app's version name and code.
 * Callers must run initialize before getDataCallback or getServerDelegate, whose lateinit fields
 * throw if read earlier. The version getters reach the package manager through the stored
 * callback's context and keep their first result for the life of the process.
 */
package com.garmin.health

import com.garmin.android.lib.connectdevicesync.SyncLogManager

object SyncInitializer {
    private val LOG = LogbackLoggerFactory.findLogger("SyncInitializer")
    private var initialized: Boolean = false
    private lateinit var dataCallback: EnvironmentHost
    private lateinit var syncServerDelegate: MessageCallback
    private var analyticsListener: AnalyticsListener? = null
    private var deviceSyncListener: DeviceSyncListener? = null
    private var transferHandler: TransferHandler? = null

    /**
     * Zero-length array serving only as the monitor for initialize and isInitialized; the version
     * caches and the getters are read without it.
     */
    private val lock = ByteArray(0)

    private var appVersion: String? = null
    private var appVersionCode: Int? = null

    @JvmStatic
    fun initialize(callback: EnvironmentHost, serverDelegate: MessageCallback, analyticsListener: AnalyticsListener? = null, deviceSyncListener: DeviceSyncListener? = null, transferHandler: TransferHandler? = null) {
        synchronized(lock) {
            // Only the first call stores anything; a second call, even with different callbacks,
            // just logs a warning and leaves the original values in place.
            if (!initialized) {
                this.dataCallback = callback
                this.analyticsListener = analyticsListener
                this.deviceSyncListener = deviceSyncListener
                this.transferHandler = transferHandler
                SyncLogManager.init(callback.context)
                this.syncServerDelegate = serverDelegate
                initialized = true
            } else {
                LOG.warn("SyncInitializer was already initialized")
            }
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        synchronized(lock) {
            return initialized
        }
    }

    /**
     * Returns version name which is returned by PackageManager or
     * "1.0" in a case of any error.
     *
     * @return version name
     */
    @JvmStatic
    fun getAppVersion(): String {
        // A null or empty cache triggers the lookup; the context is fetched outside the try, so
        // calling this before initialize throws instead of returning 1.0.
        if (appVersion.isNullOrEmpty()) {
            val ctx = getDataCallback().context
            var version = "1.0"
            val packageManager = ctx.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(ctx.packageName, 0)
                val versionName = packageInfo.versionName
                if (versionName != null) {
                    version = versionName
                }
            } catch (e: Exception) {
                LOG.error("Cannot get app version from package manager! Returning default [$version] from getAppVersion()")
            }

            appVersion = version
        }
        return appVersion!!
    }

    /**
     * Returns version code which is returned by PackageManager or
     * 0 in a case of any error.
     *
     * @return version code
     */
    @JvmStatic
    fun getAppVersionCode(): Int {
        // The whole lookup sits inside the try, so any failure, such as calling before initialize,
        // caches 0 and every later call returns 0 too.
        if (appVersionCode == null) {
            var versionCode = 0
            try {
                val ctx = getDataCallback().context
                versionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
            } catch (ignore: Exception) {
            }

            appVersionCode = versionCode
        }
        return appVersionCode!!
    }

    @JvmStatic
    fun getDataCallback(): EnvironmentHost {
        return dataCallback as EnvironmentHost
    }

    @JvmStatic
    fun getServerDelegate(): MessageCallback {
        return syncServerDelegate as MessageCallback
    }

    @JvmStatic
    fun getAnalyticsListener(): AnalyticsListener? {
        return analyticsListener
    }

    @JvmStatic
    fun getDeviceSyncListener(): DeviceSyncListener? {
        return deviceSyncListener
    }

    @JvmStatic
    fun getTransferHandler(): TransferHandler? {
        return transferHandler
    }
}
