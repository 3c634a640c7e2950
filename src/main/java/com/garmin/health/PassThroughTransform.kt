/*
 * Returns the same array it receives, unchanged and not copied.
 */
package com.garmin.health

class PassThroughTransform : ByteTransform {
    override fun transform(buffer: ByteArray): ByteArray {
        return buffer
    }
}
