/*
 * Tests whether content starts at or before a given time, inclusively.
 */
package com.garmin.health

internal infix fun TimedNamedContent.isNotAfter(time: Long): Boolean {
    return startTimestamp <= time
}
