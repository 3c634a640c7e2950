package com.garmin.health

/**
 * Names message types for log lines. The tree holds no table of message names, so a type is
 * named by its number, e.g. 5043 gives "message 5043".
 */
internal object MessageTypes {
    fun nameOf(type: Int): String = "message $type"
}
