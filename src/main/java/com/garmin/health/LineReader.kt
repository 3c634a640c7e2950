/*
 * Adds one line of lookahead to a BufferedReader: peekLine reads and holds the next line and sets
 * the end-of-input flag on null, and readLine returns the held line before reading a new one.
 */
package com.garmin.health

import java.io.BufferedReader

class LineReader(private val reader: BufferedReader) {
	private var pendingLine: String? = null
	private var endOfInput = false

	fun close() {
		reader.close()
	}

	fun isEndOfInput() = endOfInput

	fun peekLine(): String? {
		if (pendingLine == null) {
			pendingLine = reader.readLine()
		}
		if (pendingLine == null) {
			endOfInput = true
		}
		return pendingLine
	}

	fun readLine(): String? =
		(pendingLine ?: reader.readLine()).also {
			pendingLine = null
		}
}
