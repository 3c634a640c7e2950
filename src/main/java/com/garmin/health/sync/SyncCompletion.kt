package com.garmin.health.sync

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.common.util.concurrent.ListenableFuture

/**
 * Tracks the progress of an ongoing sync operation.
 * You can query the current status of the operation at any time through the provided methods.
 */
@HealthApi(FlavorProfile.CORE)
public interface SyncCompletion : ListenableFuture<Void> {
    /**
     * The timestamp for when standard sync was requested.
     */
    public fun standardSyncRequestTimestamp(): Long?
    /**
     * True if standard sync was requested, false otherwise.
     */
    public fun wasStandardSyncRequested(): Boolean
    /**
     * The timestamp for when standard sync was started.
     * If called before standard sync's starting callback, this returns null.
     */
    public fun standardSyncStartTimestamp(): Long?
    /**
     * True if standard sync started, false otherwise
     */
    public fun hasStandardSyncStarted(): Boolean
    /**
     * The timestamp for when standard sync ends.
     * If called before standard sync's ending callback, this returns null.
     */
    public fun standardSyncCompleteTimestamp(): Long?
    /**
     * True if standard sync completed, false otherwise
     */
    public fun hasStandardSyncCompleted(): Boolean
    /**
     * The timestamp for when logging sync was started.
     * If called before logging sync's starting callback, this returns null.
     */
    public fun loggingSyncStartTimestamp(): Long?
    /**
     * True if logging sync started, false otherwise.
     */
    public fun hasLoggingSyncStarted(): Boolean
    /**
     * The timestamp for when logging sync was completed.
     * If called before logging sync's ending callback, this returns null.
     */
    public fun loggingSyncCompleteTimestamp(): Long?
    /**
     * True if logging sync completed, false otherwise.
     */
    public fun hasLoggingSyncCompleted(): Boolean
}
