/*
 * Serializable wrapper for a numeric logging state, where only the value 3 counts as final.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class LoggingState(
    val state: Int
) {
    fun isFinalState(): Boolean {
        return state == 3
    }
}
