package com.garmin.health

/**
 * Configuration properties for the sync manager.
 */
open class SyncConfig(private val config: ConfigSource? = null) {

    /**
     * A key counts as set only when getString returns non-empty text; this class never calls
     * containsKey.
     */
    interface ConfigSource {
        fun getString(key: String?): String?

        fun getLong(key: String?): Long

        fun containsKey(key: String?): Boolean
    }

    /**
     * The ConfigSource that was provided during initialization.
     * May be null if no source was provided (i.e. if defaults should be used).
     */
    val configSource: ConfigSource?
        get() = config

    /**
     * Maximum number of times to attempt each sync transfer operation, or null if not configured.
     */
    val maxAttempts: Int?
        get() = if (config?.getString(MAX_ATTEMPTS_KEY).isNullOrEmpty()) {
            null
        } else {
            // Presence is checked with getString, but the value is read with getLong. toInt()
            // keeps only the low 32 bits of a Long outside Int range.
            config?.getLong(MAX_ATTEMPTS_KEY)?.toInt()
        }

    /**
     * Data types to sync for wellness sessions.
     */
    open val wellnessDataTypes: Set<String>
        get() = config?.getString(WELLNESS_TYPES_KEY).let {
            // Null or empty falls back to the defaults. Otherwise entries are comma-separated and
            // trimmed, and duplicates collapse: "a, b,a" gives {a, b}, and "a,,b" also yields an
            // empty entry.
            if (it.isNullOrEmpty()) {
                ConnectUploadAgent.BASE_DATA_TYPES
            } else {
                it.split(",").map { it.trim() }.toSet()
            }
        }

    /**
     * Data types to sync when doing a true-up of data.
     */
    open val trueUpDataTypes: Set<String>
        get() = config?.getString(TRUE_UP_TYPES_KEY).let {
            // Same parsing and fallback rules as wellnessDataTypes.
            if (it.isNullOrEmpty()) {
                ConnectUploadAgent.DEFAULT_DATA_TYPES
            } else {
                it.split(",").map { it.trim() }.toSet()
            }
        }

    /**
     * How long to wait before retrying a transfer operation, or null if not configured.
     */
    val retryInterval: Long?
        get() = if (config?.getString(RETRY_INTERVAL_KEY).isNullOrEmpty()) {
            // Empty text is treated as unset, the same as a missing key.
            null
        } else {
            config?.getLong(RETRY_INTERVAL_KEY)
        }

    /**
     * How long to wait in between server queue calls, or null if not configured.
     */
    val serverQueueCallInterval: Long?
        get() = if (config?.getString(SERVER_QUEUE_INTERVAL_KEY).isNullOrEmpty()) {
            null
        } else {
            config?.getLong(SERVER_QUEUE_INTERVAL_KEY)
        }

    /**
     * How long to wait in between device list calls, or null if not configured.
     */
    val deviceListCallInterval: Long?
        get() = if (config?.getString(DEVICE_LIST_INTERVAL_KEY).isNullOrEmpty()) {
            null
        } else {
            config?.getLong(DEVICE_LIST_INTERVAL_KEY)
        }

    /**
     * Key names must match the ones the ConfigSource is populated with.
     */
    companion object {
        private const val MAX_ATTEMPTS_KEY = "sync_transfer_max_number_of_attempts"
        private const val RETRY_INTERVAL_KEY = "sync_transfer_retry_interval"
        private const val WELLNESS_TYPES_KEY = "sync_wellness_data_types"
        private const val TRUE_UP_TYPES_KEY = "sync_true_up_data_types"
        private const val SERVER_QUEUE_INTERVAL_KEY = "sync_server_queue_call_interval"
        private const val DEVICE_LIST_INTERVAL_KEY = "sync_device_list_call_interval"
    }
}
