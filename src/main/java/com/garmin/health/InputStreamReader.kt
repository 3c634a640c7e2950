/*
 * Wraps the stream as UTF-8 text in a BufferedReader and hands that to LineReader.
 */
package com.garmin.health

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/*
 * Binds to line data source.
 */
internal fun InputStream.toStreamReader(): LineReader {
    return InputStreamReader(this, Charsets.UTF_8).let {
        LineReader(BufferedReader(it, DEFAULT_BUFFER_SIZE))
    }
}
