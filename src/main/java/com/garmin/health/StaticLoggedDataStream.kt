package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.LoggedDataBuffer
import com.garmin.health.customlog.LoggedDataStream
import com.garmin.health.customlog.Streamable

class StaticLoggedDataStream<T : Streamable>(
    private val cursor: Cursor?,
    private val name: String = "GENERIC",
    private val constructor: () -> T
) : LoggedDataStream<T> {

    companion object {
        private val LOG = LoggerRegistry.getLogger(StaticLoggedDataStream::class.java.simpleName)
    }

    /**
     * A null cursor counts as closed, so get returns -1 straight away.
     */
    private var open: Boolean = !(cursor?.isClosed ?: true)

    override val count: Int get() = cursor?.count ?: 0
    override val remaining: Int get() = (count - (cursor?.position ?: -1) - 1).coerceAtLeast(0)

    @Synchronized
    override fun close() {
        open = false
        cursor?.close()
    }

    override val isOpen: Boolean get() = open
    override fun bufferScaleFactor(): Int = 1
    override fun createBuffer(size: Int): LoggedDataBuffer<T> = StaticLoggedDataBuffer(size) { constructor.invoke() }
    /**
     * Zero is allowed, and a zero-size buffer reads no rows and returns 0.
     */
    override fun isValidBufferSize(size: Int): Boolean = size >= 0

    @Synchronized
    override fun get(dataBuffer: LoggedDataBuffer<T>): Int {
        // Only StaticLoggedDataBuffer is accepted, because rows are read into its items.
        val buffer = dataBuffer as? StaticLoggedDataBuffer<T>
            ?: throw IllegalStateException("Improper data buffer passed to retrieve data..")

        // if we've been closed then don't retrieve any data
        if (!open || cursor == null) {
            // -1 marks a closed stream, which is distinct from 0 rows read.
            return -1
        }

        // clear existing records in the buffer
        buffer.items.forEach { it.clear() }

        // count includes only items for which the cursor moved and readFromCursor returned true.
        var count = 0
        try {
            buffer.items.forEach {
                if (cursor.moveToNext() && it.readFromCursor(cursor)) {
                    if (!buffer.initialized) {
                        buffer.initialized = true
                    }

                    // this buffer was filled
                    count++
                }
            }
        } catch (throwable: Throwable) {
            // Don't fail out now, it is probably ok to move on.
            // Just make sure to close the cursor up.
            LOG.debug("CursorClose: Attempting to close $name cursor due to error", throwable)
            // An error closes the stream, but the rows read so far are still returned. The next
            // call returns -1.
            close()
        }

        // close the cursor once it has been closed or exhausted
        if (cursor.isClosed || cursor.isAfterLast) {
            LOG.debug(
                "CursorClose: Attempting to close $name cursor [isClosed=${cursor.isClosed}, isAfterLast=${cursor.isAfterLast}]"
            )
            close()
        } else {
            LOG.debug(
                "CursorClose: No need to close $name cursor yet.. there should be more data: [bufferSize=${buffer.size}, read=$count]"
            )
        }

        // number of records filled in this buffer
        return count
    }
}
