/*
 * Tallies received messages by name and tracks the earliest and latest timestamps seen. Subclasses
 * supply getMesgs, callers feed each message to countMesg, and reportCounts logs the tallies and
 * then resets all of this state.
 */
package com.garmin.health

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

abstract class GenericDataProcessorListener<T> {
    private val mesgCounts: MutableMap<String, AtomicInteger> = HashMap()
    val maxTimestamp = AtomicReference<Long?>(null)
    val minTimestamp = AtomicReference<Long?>(null)
    val logger: Logger = Logger.forClass(this::class.java)

    abstract fun getMesgs(): List<T>?
    
    fun countMesg(
        mesg: FitMessage,
        timestamp: Long? = null
    ) {
        // A message with no name is dropped entirely: it is neither counted nor allowed to move
        // the timestamp range.
        val mesgName = mesg.name ?: return
        mesgCounts.computeIfAbsent(mesgName) { AtomicInteger() }.incrementAndGet()
        if (timestamp != null) {
            // A null bound acts as the identity for max or min, so the first timestamp sets both;
            // for example, 5 then 3 leaves max 5 and min 3.
            maxTimestamp.set(max(timestamp, maxTimestamp.get() ?: Long.MIN_VALUE))
            minTimestamp.set(min(timestamp, minTimestamp.get() ?: Long.MAX_VALUE))
        }
    }

    open fun reportCounts() {
        logger.info("Processing complete, listing wellness mesg callbacks received by listener...")
        mesgCounts.forEach {
            logger.log("Received ${it.value.get()} ${it.key} mesgs", true)
        }
        mesgCounts.clear()
        maxTimestamp.set(null)
        minTimestamp.set(null)
    }
}
