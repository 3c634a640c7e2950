package app.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Which data the wrist device logs for the project's device task, one [SpecVariant] per type.
 * Stored as JSON (see [parse]).
 */
@Serializable
open class GarminTaskSpec(val id: String) {

    var variants: Map<Types, SpecVariant> = emptyMap()
        private set

    @Serializable
    enum class Types { Acc, BBI, EnhancedBBI, HR, PulseOx, Respiration, Stress, Step, ZeroCrossing, Actigraphy, Temperature }

    /** Whether a type is logged and, where it has one, its interval in seconds and thresholds. */
    @Serializable
    data class SpecVariant(
        val enabled: Boolean,
        val sampling: Int? = null,
        val zeroCrossingThreshold: Int? = null,
        val energyThreshold: Int? = null,
    )

    /** Sets the variant of [type] on this spec and returns it, for chaining. */
    fun withSpec(type: Types, variant: SpecVariant): GarminTaskSpec {
        variants = variants + (type to variant)
        return this
    }

    fun getSpecFor(type: Types): SpecVariant? = variants[type]

    override fun toString(): String = "GarminTaskSpec(id=$id, variants=$variants)"

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun parse(source: String): GarminTaskSpec = json.decodeFromString(serializer(), source)
    }
}
