package com.garmin.health

import java.util.concurrent.atomic.AtomicReference

/**
 * A [DeviceSession] that wraps a [DataSink] but allows the underlying sink to be swappable. When
 * [disconnect] is called, the current data sink will be closed and replaced by a new one.
 */
abstract class SwappableDataSink(
    open val initDataSink: () -> DataSink,
) : DeviceSession {
    /**
     * Created on first access, so initDataSink is not called during construction.
     */
    val sinkRef: AtomicReference<DataSink> by lazy { AtomicReference(initDataSink()) }
    override fun getSize(): Long = sinkRef.get().size

    @Synchronized
    override fun disconnect() {
        // The replacement is built first; if initDataSink throws, the old sink stays open and in
        // place.
        sinkRef.getAndSet(initDataSink()).close()
    }

    override fun write(data: ByteArray) = sinkRef.get().write(data)

    @Synchronized
    @androidx.annotation.CallSuper
    override fun close() = sinkRef.get().close()

}
