package app.model

import kotlinx.serialization.Serializable

/**
 * The project's schedule settings, kept as JSON in the project description row.
 */
@Serializable
data class ProjectScheduleConfig(
    val frequency: Frequency?,
    val reference: Reference?,
    val absoluteReferenceYymmdd: Long?,
) {
    enum class Frequency { Daily, Weekly }

    enum class Reference { Absolute, Participant }
}
