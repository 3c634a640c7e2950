package com.garmin.health.customlog

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.io.Closeable

/**
 * Interface for logged data streams.
 */
@HealthApi(FlavorProfile.CORE)
interface LoggedDataStream<T: Streamable> : Closeable {
    /**
     * See [LoggedDataBuffer].
     *
     *  @return The amount of buffer scaling required to convert between buffered items and output items.
     */
    fun bufferScaleFactor(): Int

    /**
     *  Closes the stream and releases all resources associated with it.
     */
    override fun close()

    /**
     * Creates a buffer compatible with this data stream with capacity as determined by the algorithm described
     * in [LoggedDataBuffer].
     *
     * @return The newly created buffer instance, configured for this stream.
     */
    fun createBuffer(size: Int): LoggedDataBuffer<T>

    /**
     * Reads data from this stream into [dataBuffer].
     */
    fun get(dataBuffer: LoggedDataBuffer<T>): Int

    /**
     * Get the number of rows in this stream.
     * @return The count
     */
    val count: Int

    /**
     * Get the number of rows remaining in this stream.
     * @return The count.
     */
    val remaining: Int

    /**
     *
     * @return True if it has not been [closed][close], False otherwise.
     */
    val isOpen: Boolean

    /**
     * Get whether the given buffer size is valid for this stream.
     *
     * @param tentativeSize The proposed buffer size.
     */
    fun isValidBufferSize(tentativeSize: Int): Boolean

}
