package com.garmin.health

import iv.e_2
import iv.r_2
import java.util.concurrent.atomic.AtomicLong

/**
 * Allows to log all network activity.
 */
object CallEventListenerFactory : r_2.c_2 {
    // Indicates whether request logging enabled or not.
    var loggingEnabled = false

    var logSink: (String) -> Unit = {}

    val callIdCounter = AtomicLong(1)

    @JvmStatic
    fun init() { }

    /**
     * Each call gets the next id from the shared counter, starting at 1, plus the logging flag and
     * sink current at creation.
     */
    override fun create(call: e_2): r_2 {
        return CallEventLogger(
            callIdCounter.getAndIncrement(),
            call.f6().q(),
            System.currentTimeMillis(),
            loggingEnabled,
            logSink
        )
    }
}
