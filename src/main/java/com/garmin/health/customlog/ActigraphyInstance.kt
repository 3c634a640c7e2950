/*
 * Names the three actigraphy instances, each carrying its number 1 to 3 as a Short, with Gson
 * names actigraphy1 to actigraphy3 for JSON and helpers that convert to and from those numbers as
 * Int.
 */
package com.garmin.health.customlog

import com.google.gson.annotations.SerializedName
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Enum representing the actigraphy instances.
 */
@HealthApi(FlavorProfile.CORE)
enum class ActigraphyInstance(val instance: Short) {
    @SerializedName("actigraphy1")
    ACTIGRAPHY_1(1),
    @SerializedName("actigraphy2")
    ACTIGRAPHY_2(2),
    @SerializedName("actigraphy3")
    ACTIGRAPHY_3(3);

    @HealthApi(FlavorProfile.CORE)
    companion object {
        /**
         * Get Enum value from Integer Value.
         */
        fun getInstanceFromInt(instanceCode: Int): ActigraphyInstance {
            // Maps 1, 2 and 3 to their instances; any other number, such as 0 or 4, throws
            // IllegalArgumentException.
            return when (instanceCode) {
                1 -> ACTIGRAPHY_1
                2 -> ACTIGRAPHY_2
                3 -> ACTIGRAPHY_3
                else -> throw IllegalArgumentException("Integer is out of range.  Range is 0-4.")
            }
        }

        /**
         * Get Integer value from Enum.
         */
        fun getIntFromInstance(instance: ActigraphyInstance): Int {
            // Returns the same 1 to 3 numbers as an Int, so
            // getInstanceFromInt(getIntFromInstance(x)) gives back x.
            return when (instance) {
                ACTIGRAPHY_1 -> 1
                ACTIGRAPHY_2 -> 2
                ACTIGRAPHY_3 -> 3
            }
        }

    }
}
