/*
 * Labels beat-to-beat interval quality as low confidence, high confidence or gap, with Gson names
 * for JSON and conversion both ways to the integer codes 0, 1 and 2.
 */
package com.garmin.health.customlog

import com.google.gson.annotations.SerializedName
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Enum representing the BBI Quality.
 */
@HealthApi(FlavorProfile.CORE)
enum class EnhancedBBIStatus {
    @SerializedName("lowConfidence")
    LOW_CONFIDENCE,
    @SerializedName("highConfidence")
    HIGH_CONFIDENCE,
    @SerializedName("gap")
    GAP;

    @HealthApi(FlavorProfile.CORE)
    companion object {
        /**
         * Get Enum value from Integer Value.
         */
        fun intTOBBIQuality(integer: Int ?): EnhancedBBIStatus {
            // Only 0 and 1 have their own values; null, 2 and every other number map to GAP, so
            // bbiQualityToInt(intTOBBIQuality(5)) yields 2, not 5.
            return when (integer) {
                0 -> LOW_CONFIDENCE
                1 -> HIGH_CONFIDENCE
                else -> GAP
            }
        }

        /**
         * Get Integer value from Enum.
         */
        fun bbiQualityToInt(quality: EnhancedBBIStatus): Int {
            return when (quality) {
                LOW_CONFIDENCE -> 0
                HIGH_CONFIDENCE -> 1
                GAP -> 2
            }
        }
    }
}
