/*
 * Named accessors and a builder for Int/Boolean pairs.
 */
package com.garmin.health

internal val Pair<Int, Boolean>.firstInt: Int get() = this.first
internal val Pair<Int, Boolean>.secondBoolean: Boolean get() = this.second
/**
 * Ignores the receiver entirely.
 */
internal fun Pair<Int, Boolean>.newPair(first: Int, second: Boolean): Pair<Int, Boolean> = Pair(first, second)
