package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.LoggingType
import java.io.IOException

internal abstract class CursorDescaler: CursorReadable {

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
