/*
 * Holds SDK-wide settings in one singleton object that the rest of the SDK reads. Six of the seven
 * properties have custom setters, and each of those first calls
 * AbstractGarminHealth.isInitialized() and throws IllegalStateException once it returns true, so
 * they must be set before the SDK is initialized. The heap-dump threshold setter also rejects any
 * value outside a fixed list of trim levels.
 */
package com.garmin.health

import android.content.Context
import java.util.function.Supplier
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Configurations global to the entire SDK
 */
@HealthApi(FlavorProfile.CORE)
object ConfigurationManager {
    /** Set to false if you don't want to automatically reconnect devices */
    @JvmStatic
    @get:JvmName("getReconnectAutomaticallyByDefault")
    var reconnectAutomaticallyByDefault: Boolean = true
        @JvmName("setReconnectAutomaticallyByDefault")
        @Throws(IllegalStateException::class)
        set(value) {
            // The check runs before the field is written, so a rejected call leaves the earlier
            // value in place.
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            field = value
        }

    /**
     * Set threshold for heap dump on low memory trim level
     *
     * Valid values are 80, 60, 40, 20, 15, 10, 5
     */
    @JvmStatic
    var dumpHeapOnLowMemoryThreshold: Int? = null
        @Throws(IllegalStateException::class, IllegalArgumentException::class)
        set(value) {
            // This check comes before value validation, so once the SDK is initialized even a
            // valid level such as 40 raises IllegalStateException, not IllegalArgumentException.
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            // Null never equals an array element, so setting null throws; after a level is stored
            // it cannot be cleared. For example, 30 is rejected and 15 is accepted.
            if (!validMemoryTrimLevels.any { it == value }) {
                throw IllegalArgumentException("Value provided [$value] in not a valid trim levels [${validMemoryTrimLevels.contentToString()}]")
            }

            field = value
        }
    /**
     * This array is declared after the property, but the initial null is stored straight into the
     * field without calling the setter, so the array is never read before it exists.
     */
    private val validMemoryTrimLevels = arrayOf(80, 60, 40, 20, 15, 10, 5)

    @JvmStatic
    @get:JvmName("getUseNotificationService")
    var useNotificationService: Boolean = false
        @JvmName("setUseNotificationService")
        @Throws(IllegalStateException::class)
        set(value) {
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            field = value
        }

    @JvmStatic
    @get:JvmName("getGenerateInitLogFile")
    var generateInitLogFile: Boolean = false
        @JvmName("setGenerateInitLogFile")
        @Throws(IllegalStateException::class)
        set(value) {
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            field = value
        }

    @JvmStatic
    var partnerAppHandlesPermissions: Boolean = true
        @Throws(IllegalStateException::class)
        set(value) {
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            field = value
        }

    @JvmStatic
    @get:JvmName("getNotificationConfig")
    var notificationConfig: NotificationConfig = NotificationConfig.SELF_ONLY
        @JvmName("setNotificationConfig")
        @Throws(IllegalStateException::class)
        set(value) {
            if (AbstractGarminHealth.isInitialized()) {
                throw IllegalStateException("Configurations must be set before initializing the " +
                        "Health SDK.")
            }

            field = value
        }

    /**
     * Unlike the other properties, this one has no initialization check and can be replaced at any
     * time.
     */
    @JvmStatic
    @get:JvmName("getActivityContextSupplier")
    var activityContextSupplier: Supplier<Context>? = null
}
