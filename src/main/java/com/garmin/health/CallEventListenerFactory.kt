package com.garmin.health

import okhttp3.Call
import okhttp3.EventListener
import java.util.concurrent.atomic.AtomicLong

/**
 * Allows to log all network activity.
 */
object CallEventListenerFactory : EventListener.Factory {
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
    override fun create(call: Call): EventListener {
        return CallEventLogger(
            callIdCounter.getAndIncrement(),
            call.request().url.toString(),
            System.currentTimeMillis(),
            loggingEnabled,
            logSink
        )
    }
}
