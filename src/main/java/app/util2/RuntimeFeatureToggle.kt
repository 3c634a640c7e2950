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

/** The flag of the V2 login code, the one runtime feature the settings can switch. */
const val V2_LOGIN_FLAG = "V2Login"

fun isEnabled(toggle: RuntimeFeatureToggle?): Boolean = toggle?.featureFlags?.contains(V2_LOGIN_FLAG) == true

/** A copy of [toggle] (or of no flags) with the V2 login flag set or cleared. */
fun withEnabled(toggle: RuntimeFeatureToggle?, enabled: Boolean): RuntimeFeatureToggle {
    val flags = toggle?.featureFlags.orEmpty()
    return RuntimeFeatureToggle(if (enabled) flags + V2_LOGIN_FLAG else flags - V2_LOGIN_FLAG)
}
