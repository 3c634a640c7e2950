package com.garmin.health.customlog

import ck.c_2

internal enum class Validity(val value: Int) {
    @c_2("valid")
    VALID(0),

    @c_2("invalid")
    INVALID(1),

    @c_2("unknown")
    UNKNOWN(-1);

    companion object ValidityCompanion {
        /**
         * Every value other than 0 or 1 maps to UNKNOWN, not only -1.
         */
        fun fromValue(value: Int): Validity {
            return when (value) {
                0 -> VALID

                1 -> INVALID

                else -> UNKNOWN

            }
        }
    }
}
