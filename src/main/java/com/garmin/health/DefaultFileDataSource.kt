package com.garmin.health

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking

/**
 * File data source that lazily creates its underlying data source and replaces it on [reset].
 *
 * @param initDataSource function that initializes new data source to read data from.
 */
class DefaultFileDataSource(val initDataSource: () -> ByteStream) : DataSource3 {

    /**
     * The source is created on first access rather than at construction. The AtomicReference lets
     * reset swap in a new one.
     */
    private val lazyDataSource = lazy { AtomicReference(initDataSource()) }
    val dataSourceRef get() = lazyDataSource.value

    override fun read(): Byte? {
        runBlocking { prepare() }
        return dataSourceRef.get().read()
    }

    override fun read(count: Int): ByteArray {
        runBlocking { prepare() }
        return dataSourceRef.get().read(count)
    }

    override fun readInto(destination: ByteArray, destOffset: Int, length: Int): Int {
        runBlocking { prepare() }
        return dataSourceRef.get().readInto(destination, destOffset, length)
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
