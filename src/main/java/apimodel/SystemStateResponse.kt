/*
 * Serializable system-state message, with its JSON payload nested under a "Body" key.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.SystemStateResponse")
data class SystemStateResponse(
    @SerialName("Body")
    val body: Body
) {
    /**
     * Payload fields map the capitalized JSON keys Timestamp, StateId and NewState onto Int
     * properties.
     */
    @Serializable
    @SerialName("com.ralvilin.movesenseinterface.apimodel.SystemStateResponse.Body")
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Int,
        @SerialName("StateId")
        val stateId: Int,
        @SerialName("NewState")
        val newState: Int
    )
}
