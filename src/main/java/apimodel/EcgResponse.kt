package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification of the sensor's ECG stream (Meas/ECG/<rate>): a batch of samples. */
@Serializable
data class EcgResponse(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val offset: Long,
        @SerialName("Samples")
        val values: List<Int>
    )
}
