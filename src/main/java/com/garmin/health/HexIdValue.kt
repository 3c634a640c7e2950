/*
 * Wraps an optional integer identifier and prints it in hexadecimal, treating null as an unused
 * slot, while equality and hashing follow the wrapped value.
 */
package com.garmin.health

public class HexIdValue(private val value: Int?) {

    public fun component1(): Int? {
        return this.value
    }

    public fun copy(value: Int? = this.value): HexIdValue {
        return HexIdValue(value)
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HexIdValue) {
            return false
        }
        val value = this.value
        val otherValue = other.value
        if (value != otherValue) {
            return false
        }
        return true
    }

    public fun getRawValue(): Int? {
        return this.value
    }

    public override fun hashCode(): Int {
        if (this.value != null) {
            return this.value.hashCode()
        }
        return 0
    }

    /**
     * Null prints as "Unused"; otherwise the value prints as lowercase hex with no prefix, so 26
     * gives "1a" and a negative value such as -1 gives "ffffffff".
     */
    public override fun toString(): String {
        val current = this.value
        if (current == null) {
            return "Unused"
        }
        return java.lang.Integer.toHexString(current)
    }

    companion object {
        const val MAX_VALUE: Int = 31
    }
}
