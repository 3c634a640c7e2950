/*
 * Holds the fields of one long file name entry, with the name parts kept as byte arrays.
 */
package com.garmin.health

/** Long file name (LFN) entry. */
data class LfnEntry(val sequenceNumber: Int,
                             val name1: ByteArray,
                             val attributes: Int,
                             val type: Byte,
                             val checksum: Byte,
                             val name2: ByteArray,
                             val zeroByte: Byte,
                             val name3: ByteArray) {

    /**
     * Arrays are compared by contents rather than by reference, so two entries built from equal
     * bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LfnEntry

        if (sequenceNumber != other.sequenceNumber) return false
        if (!name1.contentEquals(other.name1)) return false
        if (attributes != other.attributes) return false
        if (type != other.type) return false
        if (checksum != other.checksum) return false
        if (!name2.contentEquals(other.name2)) return false
        if (zeroByte != other.zeroByte) return false
        if (!name3.contentEquals(other.name3)) return false

        return true
    }

    /**
     * Hashes the array contents as well, keeping hashCode consistent with equals; each step
     * multiplies by 31 and adds the next field.
     */
    override fun hashCode(): Int {
        var result = sequenceNumber
        result = 31 * result + name1.contentHashCode()
        result = 31 * result + attributes
        // Byte fields widen to Int with their sign, so a byte of -1 adds -1.
        result = 31 * result + type
        result = 31 * result + checksum
        result = 31 * result + name2.contentHashCode()
        result = 31 * result + zeroByte
        result = 31 * result + name3.contentHashCode()
        return result
    }
}
