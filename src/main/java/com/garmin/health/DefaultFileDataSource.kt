package com.garmin.health

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking

/**
 * File data source that lazily creates its underlying data source and replaces it on [reset].
 *
 * @param initDataSource function that initializes new data source to read data from.
 */
open class DefaultFileDataSource(val initDataSource: () -> ByteStream) : SuspendableTask {

    /**
     * The source is created on first access rather than at construction. The AtomicReference lets
     * reset swap in a new one.
     */
    private val lazyDataSource = lazy { AtomicReference(initDataSource()) }
    val dataSourceRef get() = lazyDataSource.value

    override fun readByte(): Byte? {
        runBlocking { read() }
        return dataSourceRef.get().readByte()
    }

    override fun readBytes(count: Int): ByteArray {
        runBlocking { read() }
        return dataSourceRef.get().readBytes(count)
    }

    override fun read(destination: ByteArray, destOffset: Int, length: Int): Int {
        runBlocking { read() }
        return dataSourceRef.get().read(destination, destOffset, length)
    }

    override fun seek(offset: Long) = dataSourceRef.get().seek(offset)

    override fun getSize(): Long = dataSourceRef.get().getSize()

    @Synchronized
    override fun reset() {
        // If nothing has been accessed yet, there is nothing to replace; first access builds a
        // fresh source anyway.
        if (lazyDataSource.isInitialized()) {
            // The new source is installed first, then the previous one is closed.
            dataSourceRef.getAndSet(initDataSource()).close()
        }
    }

    override fun isReady(): Boolean = dataSourceRef.get().isReady()

    @Synchronized
    override fun close() = dataSourceRef.get().close()
}
