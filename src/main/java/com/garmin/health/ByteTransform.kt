package com.garmin.health

/**
 * Transforms a whole outgoing frame before it is written, e.g. encrypts it.
 */
interface ByteTransform {
    fun transform(buffer: ByteArray): ByteArray
}
