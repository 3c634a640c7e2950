/*
 * Reads rows from a cursor into buffers made by createBuffer. Each cursor row fills one page of
 * the buffer: the buffer's dummy expands the row into scaledCursor, and the page's records are
 * then read from there. get returns the number of records read, or -1 once the stream is closed.
 * The stream closes itself on failure or when the cursor runs out.
 */
package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.LoggedDataBuffer
import com.garmin.health.customlog.LoggedDataStream
import com.garmin.health.customlog.Streamable

class ScaledLoggedDataStream<T : Streamable>(private val cursor: Cursor?, val scaleFactor: Int, private val constructor: () -> T) : LoggedDataStream<T> {

    /** Whether the stream can still be read */
    private var open = cursor?.run { !isClosed } ?: false;
    val scaledCursor: MockedCursor = MockedCursor(scaleFactor);

    override fun createBuffer(numRecords: Int): LoggedDataBuffer<T> {
        return if (isValidBufferSize(numRecords))
            ScaledLoggedDataBuffer(numRecords, scaleFactor) { constructor.invoke() }
        else
            throw IllegalArgumentException("Scaled data buffer will only accept positive sizes in multiples of $scaleFactor")
    }

    override fun bufferScaleFactor(): Int {
        return scaleFactor
    }

    override fun isValidBufferSize(numRecords: Int): Boolean {
        // With scaleFactor 4, sizes 8 and 4 are accepted, while 6 and 0 are rejected.
        return numRecords > 0 && numRecords % scaleFactor == 0
    }

    @Synchronized
    override fun get(dataBuffer: LoggedDataBuffer<T>): Int {
        // Buffers not made by createBuffer are rejected here.
        val scaledBuffer: ScaledLoggedDataBuffer<T> = dataBuffer as? ScaledLoggedDataBuffer<T> ?: throw IllegalStateException("Improper data buffer passed to retrieve data..")

        if (!scaledBuffer.isInitialized()){
            // Mark the buffer as initialized before its first read.
            scaledBuffer.initialized = true
        }

        if(open && cursor != null) {
            // Every page is cleared and its count set to 0 before reading, so pages left without a
            // row report 0 and not old records.
            scaledBuffer.pages.forEach {
                it.first.forEach { it.clear() }
                it.second?.set(0)
            }

            var totalCount = 0
            try {

                scaledBuffer.pages.forEach {
                    // Each page takes one cursor row; once the rows run out, the remaining pages
                    // stay empty.
                    if (cursor.moveToNext()){
                        scaledBuffer.dummy.descaleCursor(cursor, scaledCursor)

                        // Rewinds so the first moveToNext lands on the first expanded record.
                        scaledCursor.moveToPosition(-1);

                        var count = 0
                        it.first.forEach { streamable ->
                            if (scaledCursor.moveToNext() && streamable.readFromCursor(scaledCursor)) {
                                count++
                                totalCount++
                            }
                        }

                        it.second?.set(count)
                    }
                }
            } catch (e: Throwable){
                this.close()
            }

            // Closing after the last batch makes the next get return -1.
            if (cursor.isClosed || cursor.isAfterLast) {
                // Nothing left to read
                this.close()
            }

            return totalCount
        }

        return -1
    }

    override val count get() = cursor?.count ?: 0

    override val remaining: Int get() {
        // The position starts at -1, so with count 10 the remaining value is 10. At position 9 it
        // is 0. After the last row the position is 10, which gives -1, raised to 0.
        return (count - (cursor?.position ?: -1) - 1).coerceAtLeast(0)
    }

    override val isOpen get() = open

    @Synchronized
    override fun close() {
        open = false
        cursor?.close()
    }
}
