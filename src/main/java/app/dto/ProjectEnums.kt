package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How often a project's schedule repeats (wire names as in FrequencySerializerProvider). */
@Serializable
enum class Frequency { @SerialName("daily") Daily, @SerialName("weekly") Weekly }

/** What a project's schedule counts from (wire names as in ReferenceSerializerProvider). */
@Serializable
enum class ReferenceType { @SerialName("absolute") Absolute, @SerialName("participant") Participant }
