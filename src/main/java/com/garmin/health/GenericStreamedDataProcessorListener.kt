/*
 * Base for listeners that stream parsed messages. Subclasses supply item creation, a tag and a
 * logger, and callers install retriever and processor lambdas through the use* setters. Those
 * setters must run before the matching lateinit properties are read, or Kotlin throws
 * UninitializedPropertyAccessException. countMesg tallies messages by name and tracks the smallest
 * and largest timestamps seen. logSummary logs those totals, forwards each count line to the log
 * sink, then resets everything for the next file.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.Streamable
import org.slf4j.Logger
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

abstract class GenericStreamedDataProcessorListener<T : Streamable> {

    lateinit var objectRetriever: () -> T

    lateinit var contentRetriever: () -> ContentValues

    lateinit var processData: (T) -> Unit

    lateinit var processRawData: (ContentValues) -> Unit

    /**
     * Message count per name, keyed by FitMessage.name and emptied by logSummary.
     */
    private val counts = HashMap<String, AtomicInteger>()
    /**
     * Stays null until a timestamped message is counted, and logSummary resets it to null.
     */
    val maxTimestamp = AtomicReference<Long?>(null)
    val minTimestamp = AtomicReference<Long?>(null)

    abstract fun createItem(): T

    abstract fun getTag(): String

    abstract fun getLogger(): Logger

    open fun logSummary() {
        getLogger().info("Processing complete, listing mesg callbacks received by listener...")
        val tag = getTag()
        val minTs = minTimestamp.get()
        val maxTs = maxTimestamp.get()
        val completeMsg = "[$tag] File Processing Complete! minTs=$minTs maxTs=$maxTs"
        getLogger().info(completeMsg)
        counts.forEach { (name, count) ->
            val countMsg = "[${getTag()}] Received ${count.get()} $name mesgs"
            getLogger().info(countMsg)
            // The sink is optional; when getLogSink returns null the line is only logged.
            LoggerRegistry.getLogSink()?.invoke(countMsg)
        }
        // The reset makes a later run start with zero counts and unset bounds.
        counts.clear()
        minTimestamp.set(null)
        maxTimestamp.set(null)
    }

    fun useProcessor(processor: (T) -> Unit) {
        processData = processor
    }

    fun useContentRetriever(retriever: () -> ContentValues) {
        contentRetriever = retriever
    }

    fun useRetriever(retriever: () -> T) {
        objectRetriever = retriever
    }

    fun useRawProcessor(processor: (ContentValues) -> Unit) {
        processRawData = processor
    }

    fun countMesg(mesg: FitMessage, ts: Long? = null) {
        val name = mesg.name
        counts.computeIfAbsent(name) { AtomicInteger() }.incrementAndGet()
        ts?.let {
            // An unset bound acts as Long.MIN_VALUE or Long.MAX_VALUE, so the first timestamp sets
            // both bounds; timestamps 5 then 3 leave max 5 and min 3.
            maxTimestamp.set(maxOf(it, maxTimestamp.get() ?: Long.MIN_VALUE))
            minTimestamp.set(minOf(it, minTimestamp.get() ?: Long.MAX_VALUE))
        }
    }
}
