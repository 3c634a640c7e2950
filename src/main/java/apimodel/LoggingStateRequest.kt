package apimodel

import kotlinx.serialization.Serializable

/**
 * Body of a PUT to the DataLogger state: 3 starts logging, 2 stops it (ready).
 */
@Serializable
data class LoggingStateRequest(
    val newState: Int
) {
    companion object {
        fun start() = LoggingStateRequest(3)
        fun disable() = LoggingStateRequest(2)
    }
}
