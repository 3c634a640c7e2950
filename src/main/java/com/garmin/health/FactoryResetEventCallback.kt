package com.garmin.health

/**
 * Asked by [FactoryResetOperation] whether a device factory reset goes ahead, and told when no
 * answer came in time.
 */
interface FactoryResetEventCallback {
    /** Suspends until the app decides; true lets the reset go ahead. */
    suspend fun shouldReset(): Boolean

    /** The decision took longer than the operation waits for. */
    fun onTimeout()
}
