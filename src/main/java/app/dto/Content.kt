/*
 * Models the per-device settings for wearables, with one variant per device kind, each tied to an
 * id and a task id. The sealed base declares the shared id, taskId, name and description as
 * abstract properties, and every variant overrides them in its constructor, so callers can read
 * them without knowing which variant they hold. The variants differ only in the flags, intervals
 * and timestamps they add.
 */
package app.dto

import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, its subclasses must sit in this package and module, which lets a
 * `when` over Content check all five variants without an else branch.
 */
sealed class Content {
    abstract val id: String
    abstract val taskId: String
    abstract val name: String
    abstract val description: String

    /**
     * Besides the shared fields, this variant carries only a type string; name and description
     * have defaults, so JSON without those keys still decodes.
     */
    @Serializable
    data class WhoopDevice  (
        override val id: String,
        override val taskId: String,
        val type: String,
        override val name: String = "",
        override val description: String = ""
    ) : Content()

    /**
     * Each sensor stream pairs an enable flag with an interval. Actigraphy and temperature fields
     * all have defaults (false or null), so JSON lacking them still decodes, while the other
     * intervals are required Ints.
     */
    @Serializable
    data class GarminDevice  (
        override val id: String,
        override val taskId: String,
        val batteryPercentageSupport: Boolean,
        val bbiEnable: Boolean,
        val enhancedBbiEnable: Boolean,
        val accelerometerEnable: Boolean,
        val zeroCrossingEnable: Boolean,
        val stepsEnable: Boolean,
        val stressEnable: Boolean,
        val heartRateEnable: Boolean,
        val pulseOxEnable: Boolean,
        val respirationEnable: Boolean,
        val actigraphyEnable: Boolean = false,
        val temperatureEnable: Boolean = false,
        val type: String,
        val zeroCrossingInterval: Int,
        val stressInterval: Int,
        val heartRateInterval: Int,
        val pulseOxInterval: Int,
        val respirationInterval: Int,
        val actigraphyInterval: Int? = null,
        val actigraphyZeroCrossingThreshold: Int?=null,
        val actigraphyEnergyThreshold: Int?=null,
        val temperatureInterval: Int?=null,
        override val name: String = "",
        override val description: String = ""
    ) : Content()

    /**
     * The generated serializer: property names are the JSON keys, and the end times default to
     * null when absent.
     */
    @Serializable
    data class FitBitDevice   (
        override val id: String,
        override val taskId: String,
        val stressEnable: Boolean,
        val movementEnable: Boolean,
        val heartRateEnable: Boolean,
        val endHypnogramMs: Long? = null,
        val endEnergyMs: Long? = null,
        val endLightsMs: Long? = null,
        val endStepsMs: Long? = null,
        val endHeartRateMs: Long? = null,
        val endPulseOxMs: Long? = null,
        val endRespirationMs: Long? = null,
        val endActigraphyMs: Long? = null,
        val endLegacyEnergyMs: Long? = null,
        val endLegacyMovementMs: Long? = null,
        val endLegacyHypnogramMs: Long? = null,
        override val name: String = "",
        override val description: String = ""
    ) : Content()

    /**
     * The generated serializer: property names are the JSON keys.
     */
    @Serializable
    data class PolarDevice  (
        override val id: String,
        override val taskId: String,
        val jumpEnable: Boolean,
        val nConsecutiveEnable: Boolean,
        val onDemandEnable: Boolean,
        val sleepEnable: Boolean,
        val sleepV2Enable: Boolean,
        override val name: String = "",
        override val description: String = ""
    ) : Content()

    data class GooglefitDevice  (
        override val id: String,
        override val taskId: String,
        override val name: String = "",
        override val description: String = ""
    ) : Content()
}
