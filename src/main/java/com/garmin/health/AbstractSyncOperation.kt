package com.garmin.health

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * An operation is itself a suspend function from a progress callback to a SyncOperationResult. The timeout
 * defaults to five seconds.
 */
public abstract class AbstractSyncOperation(private val name: String, private val priority: Int, private val timeout: Duration = 5.seconds) : suspend ((Int) -> Unit) -> SyncOperationResult {

    public abstract fun cancel(explicit: Boolean = false, timedOut: Boolean = false)

    public open fun getPriority(): Int {
        return this.priority
    }

    public abstract fun isRunning(): Boolean

    /**
     * Returns null unless a subclass overrides it.
     */
    public open fun getTimeoutOverride(): Long? {
        return null
    }

    public open fun getTimeout(): Duration {
        return this.timeout
    }

    public open fun getName(): String {
        return this.name
    }
}
