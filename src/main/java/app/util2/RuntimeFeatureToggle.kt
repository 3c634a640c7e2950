package app.util2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps stored data readable if the class moves.
 */
@Serializable
@SerialName("com.ralvilin.util.RuntimeFeatureToggle")
data class RuntimeFeatureToggle(
    val featureFlags: Set<String> = emptySet()
)
