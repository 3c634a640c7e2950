/*
 * Lets callers pass file read options, with compression on by default.
 */
package com.garmin.health

interface ReadOptionsListener {
    data class FileReadOptions(val useCompression: Boolean = true)

    fun applyReadOptions(options: FileReadOptions)
}
