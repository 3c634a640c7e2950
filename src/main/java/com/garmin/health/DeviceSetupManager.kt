package com.garmin.health

/**
 * This class is a stateful manager for setting up a device.
 *
 * @param clock A [Clock] instance that provides the current time.
 *
 * @see com.garmin.health.SetupAppDelegate
 * @see com.garmin.health.DeviceSetupDelegate
 *
 */
class DeviceSetupManager
/**
 * The clock defaults to Clock.systemDefault().
 */
@androidx.annotation.VisibleForTesting(otherwise = 2) constructor(val clock: Clock = Clock.systemDefault()) {

    private var initialized: Boolean = false
    private var appDelegateRef: SetupAppDelegate? = null
    private var secondaryDelegateRef: SyncTarget? = null
    private var deviceDelegateRef: DeviceSetupDelegate? = null

    companion object DeviceSetupCompanion {
        private val LOCK = Object()
        const val LOG_PREFIX = "DSETUP#"
        private var shared: DeviceSetupManager? = null

        /** The shared instance (same as getInstance()). */
        @get:JvmName("sharedInstance")
        val instance: DeviceSetupManager get() = getInstance()
        /**
         * The logger is created on first use, not when the companion loads.
         */
        private val loggerLazy = lazy { org.slf4j.LoggerFactory.getLogger(formatTag("Helper")) }

        @JvmStatic
        @Synchronized
        fun getInstance(): DeviceSetupManager {
            // The first caller creates the shared instance, and later calls return that same one.
            synchronized(LOCK) {
                return shared ?: run {
                    val result = DeviceSetupManager()
                    shared = result
                    result
                }
            }
        }

        /**
         * formatTag("Helper") gives "DSETUP#Helper"; formatTag("Conn", "a1") gives
         * "DSETUP#Conn[a1]".
         */
        fun formatTag(tag: String, extra: String? = null): String {
            return LOG_PREFIX + tag + (
                extra?.let {
                    "[$it]"
                }
                    ?: ""
                )
        }

        private val logger: org.slf4j.Logger get() = loggerLazy.value
    }

    /**
     * Initializes or reinitializes this helper.
     *
     * @param appDelegate the app's setup app delegate.
     * @param deviceDelegate the device connection delegate. Defaults to a new ConnectionController
     * if unspecified.
     * @param secondaryDelegate the app's sync target. Defaults to null if unspecified.
     */
    @JvmOverloads
    fun initialize(
        appDelegate: SetupAppDelegate,
        secondaryDelegate: SyncTarget? = null,
        deviceDelegate: DeviceSetupDelegate = ConnectionController()
    ) {
        synchronized(this) {
            // Re-initializing only logs a warning. All three delegates are still replaced, so an
            // omitted secondaryDelegate reverts to null and deviceDelegate to a new
            // ConnectionController.
            if (initialized) {
                logger.warn("Re-initializing. Consider checking isInitialized if re-initialize not intended.")
            }

            initialized = true

            this.appDelegateRef = appDelegate
            this.secondaryDelegateRef = secondaryDelegate
            this.deviceDelegateRef = deviceDelegate
        }
    }

    // Throws IllegalStateException until initialize has run.
    internal val appDelegate: SetupAppDelegate get() {
        return synchronized(this) {
            appDelegateRef
        } ?: throw IllegalStateException("initialize() has not been called")
    }

    internal val deviceDelegate: DeviceSetupDelegate get() {
        return synchronized(this) {
            deviceDelegateRef
        } ?: throw IllegalStateException("initialize() has not been called")
    }

    // Null is a valid result once initialized, so this checks the flag rather than testing for
    // null.
    internal val secondaryDelegate: SyncTarget? get() {
        return synchronized(this) {
            if (!initialized) throw IllegalStateException("initialize() has not been called") else secondaryDelegateRef
        }
    }

    /**
     * Returns the initialization status of this helper. Be sure to check before initializing.
     * @return `true` if initialized, `false` otherwise.
     */
    val isInitialized: Boolean
        @Synchronized get() = initialized
}
