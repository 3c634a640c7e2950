package com.garmin.health

/**
 * Override of the daylight-time transition that [CurrentTimeManager] reports to the device, for
 * trying out time changes. [millis] is -1 while no override is set. When [isForced], the override
 * replaces the start of daylight time, otherwise its end.
 */
internal object ClockOverride {
    @Volatile
    var overrideMillis: Long = -1L

    @Volatile
    var forced: Boolean = false

    fun millis(): Long = overrideMillis

    fun isForced(): Boolean = forced
}
