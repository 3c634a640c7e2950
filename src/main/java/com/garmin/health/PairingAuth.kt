/*
 * Holds three byte arrays for pairing and overrides the data class equality, hashing and printing
 * so they use array contents instead of array identity.
 */
package com.garmin.health

data class PairingAuth(
    val ltk: ByteArray,
    val ediv: ByteArray,
    val rand: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PairingAuth

        if (!ltk.contentEquals(other.ltk)) return false
        if (!ediv.contentEquals(other.ediv)) return false
        if (!rand.contentEquals(other.rand)) return false

        return true
    }

    /**
     * Combines the three content hashes with the factor 31, matching equals so that equal contents
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = ltk.contentHashCode()
        result = 31 * result + ediv.contentHashCode()
        result = 31 * result + rand.contentHashCode()
        return result
    }

    override fun toString(): String =
        "GarminAuth(ltk=${ltk.contentToString()}, ediv=${ediv.contentToString()}, rand=${rand.contentToString()})"
}
