package app.dto

import app.model.SamplingRate
import kotlinx.serialization.Serializable

/**
 * Sealed class for the different types of remote task contents
 */
@Serializable
sealed class RemoteTaskContent {
    /**
     * Every subtype must override these four. GarminDevice gives name and description empty
     * defaults, while GarminStreamData requires both in the input.
     */
    abstract val id: String
    abstract val taskId: String
    abstract val name: String
    abstract val description: String

    /**
     * Fields with defaults may be missing from the input. Actigraphy and temperature then decode
     * as disabled with null rates, so payloads without them still parse.
     */
    @Serializable
    data class GarminDevice(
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
        val zeroCrossingSampleRate: Int,
        val stressSampleRate: Int,
        val heartRateSampleRate: Int,
        val pulseOxSampleRate: Int,
        val respirationSampleRate: Int,
        val actigraphySampleRate: Int? = null,
        val actigraphyZeroCrossingThreshold: Int? = null,
        val actigraphyEnergyThreshold: Int? = null,
        val temperatureSampleRate: Int? = null,
        override val name: String = "",
        override val description: String = ""

    ) : RemoteTaskContent()

    /**
     * When absent, accEnable decodes as true and timeLimitSeconds as null. accHz is read and
     * written through AccSamplingRateSerializer instead of SamplingRate's own serializer.
     */
    @Serializable
    data class GarminStreamData(
        override val id: String,
        override val taskId: String,
        override val name: String,
        override val description: String,
        @Serializable(with = AccSamplingRateSerializer::class)
        val accHz: SamplingRate,
        val accEnable: Boolean = true,
        val timeLimitSeconds: Long? = null,

    ) : RemoteTaskContent()
}
