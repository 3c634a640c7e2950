/*
 * Serializable envelope pairing an integer status under Response.Status with a generic Body
 * payload; the SerialName values set the keys and type names used.
 */
package connection.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.model.ElnoroEventResponse")
data class ElnoroEventResponse<T>(
    @SerialName("Response") val response: Response,
    @SerialName("Body") val body: T
) {
    @Serializable
    @SerialName("com.ralvilin.movesenseinterface.model.ElnoroEventResponse.Response")
    data class Response(
        @SerialName("Status") val status: Int
    )
}
