/*
 * Buffers records streamed from a FIT message parser and writes them in bulk through the injected
 * dataInsert function. start builds the listener, wires its callbacks to addObject, addValues,
 * borrowObject and borrowContentValues, fills two pools of bufferSize reusable items, then
 * registers the listener. start must run before any other member, since the pools and the listener
 * are lateinit. Each buffer is flushed when it reaches bufferSize and again in finish, which also
 * clears and rewinds both pools.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.Streamable
import org.slf4j.Logger

internal abstract class GenericLoggingDataProcessor<T : Streamable, U : GenericStreamedDataProcessorListener<T>> constructor(
    private val dataInsert: (List<T>?, List<ContentValues>?) -> Throwable?,
    private val bufferSize: Int = 1_000
) {

    abstract val logger: Logger
    private lateinit var objectPool: List<T>
    private lateinit var cvPool: List<ContentValues>
    private var objectIterator: Iterator<T>? = null
    private var cvIterator: Iterator<ContentValues>? = null
    private val objectBuffer = ArrayList<T>()
    private val cvBuffer = ArrayList<ContentValues>()
    private lateinit var listener: U

    /**
     * Reads from the listener, so using it before start throws because listener is still
     * uninitialized.
     */
    val startTime: Long?
        get() = listener.minTimestamp.get()

    val endTime: Long?
        get() = listener.maxTimestamp.get()

    fun start(mesgBroadcaster: FitMessageParser) {
        logger.info("startProcessingFile() with bufferSize=$bufferSize")
        val built = createListener()
        // the listener provides callbacks to interrupt processing to dump data in bulk during flush activities
        built.useProcessor { addObject(it) }
        built.useRawProcessor { addValues(it) }
        // the listener provides a provider of pre-generated records to bypass object instantiation (if desired)
        built.useRetriever { borrowObject() }
        built.useContentRetriever { borrowContentValues() }
        // Both pools hold bufferSize items, so with the default of 1000, a pool runs out when a
        // buffer of 1000 fills, if each added record was borrowed.
        objectPool = List(bufferSize) { built.createItem() }
        cvPool = List(bufferSize) { ContentValues() }
        logger.info("Generated objectPool(size=${objectPool.size}) and valuePool(size=${cvPool.size})")
        listener = built
        // Registration failures are logged and swallowed, so start returns normally even when
        // nothing was registered.
        try {
            registerListeners(mesgBroadcaster, listener)
        } catch (e: Throwable) {
            logger.error("Failed to register listeners", e)
        }
    }

    @Synchronized
    fun addObject(datum: T) {
        objectBuffer.add(datum)
        // The == check fires once per fill, and the clear() in the flush brings the size back to
        // 0.
        if (objectBuffer.size == bufferSize) {
            logger.info("Object insert buffer has reached max size")
            flushObjects()
        }
    }

    /**
     * Write ContentValues into the buffer for later insertion using dataInsert
     */
    @Synchronized
    fun addValues(values: ContentValues) {
        cvBuffer.add(values)
        if (cvBuffer.size == bufferSize) {
            logger.info("Raw data insert buffer has reached max size")
            flushValues()
        }
    }

    private fun flushObjects() {
        logger.info("Flushing data object insert buffer")
        val possibleError = dataInsert(objectBuffer, null)
        possibleError?.let {
            logger.error("Error occurred inserting data objects...", it)
            // The error is rethrown before clear(), so a failed batch stays in the buffer and
            // reaches the caller of add or finish.
            throw it
        }
        objectBuffer.clear()
    }

    private fun flushValues() {
        logger.info("Flushing raw data insert buffer")
        val cvsSnapshot = cvBuffer
        val possibleError = dataInsert(null, cvsSnapshot)
        possibleError?.let {
            logger.error("Error occurred inserting raw data...", it)
            throw it
        }
        cvBuffer.clear()
    }

    private fun resetObjectPool() {
        // Clearing each pooled item before reuse keeps values from the previous pass out of the
        // next borrow.
        objectPool.forEach { it.clear() }
        objectIterator = objectPool.listIterator()
    }

    private fun resetValuePool() {
        cvPool.forEach { it.clear() }
        cvIterator = cvPool.listIterator()
    }

    abstract fun createListener(): U

    abstract fun registerListeners(mesgBroadcaster: FitMessageParser, listener: U)

    /**
     * To be called at the end of processing.
     */
    fun finish() {
        logger.info("finishProcessingFile()")
        // check if we have more values left to insert in the buffer
        if (objectBuffer.isNotEmpty()) {
            flushObjects()
        }
        resetObjectPool()
        if (cvBuffer.isNotEmpty()) {
            flushValues()
        }
        resetValuePool()
        listener.logSummary()
    }

    @Synchronized
    fun borrowContentValues(): ContentValues {
        // A null iterator before the first reset and an exhausted one both trigger a reset, so the
        // first borrow clears and starts the pool.
        if (cvIterator?.hasNext() != true) {
            resetValuePool()
        }
        return cvIterator?.next() ?: run {
            logger.warn("Failed to use existing content value pool, falling back to on-demand construction..")
            ContentValues()
        }
    }

    @Synchronized
    fun borrowObject(): T {
        if (objectIterator?.hasNext() != true) {
            resetObjectPool()
        }
        return objectIterator?.next() ?: run {
            logger.warn("Failed to use existing object pool, falling back to on-demand construction..")
            listener.createItem()
        }
    }
}
