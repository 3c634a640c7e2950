package com.garmin.health

import java.io.IOException

/**
 * Parse the numeric values found within a "scaledData" property.
 * @param scaledData Raw string of scaledData.
 * @param onScaledDataParsed Lambda consuming a row index and column index along with its float value from the "scaledData" property.
 */
@Throws(IOException::class)
inline fun parseScaledData(scaledData: String, onScaledDataParsed: (rowIdx: Int, colIdx: Int, value: Float) -> Unit) {
    // Whitespace is dropped first, so "[1, 2]" parses like "[1,2]".
    val input = scaledData.filterNot { it.isWhitespace() }

    var colIdx = 0
    var rowIdx = 0
    var buffer = ""
    input.forEach { c ->
        when {
            c == '[' -> {
                if (buffer.isNotEmpty()) {
                    onScaledDataParsed(rowIdx, colIdx, buffer.toFloat())
                    buffer = ""
                    colIdx++
                }
                if (input.indexOf(c) != 0) {
                    colIdx = 0 //input didn't start with `[`
                }
            }
            // A comma emits the pending number and moves to the next column; ']' also ends the
            // row. Example: "[[1,2],[3]]" yields (0,0,1), (0,1,2), (1,0,3).
            c == ']' || c == ','  -> {
                if (buffer.isNotEmpty()) {
                    // Non-numeric text makes toFloat throw NumberFormatException.
                    onScaledDataParsed(rowIdx, colIdx, buffer.toFloat())
                    buffer = ""
                    colIdx++
                }
                if (c == ']') {
                    rowIdx++
                    colIdx = 0
                }
            }
            else -> buffer += c
        }
    }
}
