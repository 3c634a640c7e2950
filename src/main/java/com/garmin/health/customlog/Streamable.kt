package com.garmin.health.customlog

import android.database.Cursor
import com.garmin.health.CursorReadable
import com.garmin.health.MockedCursor
import java.io.IOException

/**
 * Base of the logged data rows that are read from database cursors and streamed to the app.
 */
abstract class Streamable: CursorReadable {

    /**
     * By default the cursor is returned unchanged and mockedCursor is ignored.
     */
    @Throws(IOException::class)
    open fun descaleCursor(scaledCursor: Cursor, mockedCursor: MockedCursor? = null): Cursor {
        return scaledCursor
    }

    companion object {
        /**
         * Only accelerometer and gyroscope have their own rates. Every other type uses 1.
         */
        fun sampleRateFor(type: LoggingType): Int = when (type) {
            LoggingType.ACCELEROMETER -> 25
            LoggingType.GYROSCOPE -> 32
            else -> 1
        }
    }
}
