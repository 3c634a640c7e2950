/*
 * Gives each validity state an integer code and a lowercase JSON name for Gson.
 */
package com.garmin.health.customlog

import com.google.gson.annotations.SerializedName

enum class Validity(val value: Int) {
    @SerializedName("valid")
    VALID(0),

    @SerializedName("invalid")
    INVALID(1),

    @SerializedName("unknown")
    UNKNOWN(-1);

    companion object ValidityCompanion {
        /**
         * Any code other than 0 or 1, such as -1 or 7, yields UNKNOWN.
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
