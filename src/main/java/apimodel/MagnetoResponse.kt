package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification of the sensor's Meas/Magn/<rate> stream: a batch of readings stamped in sensor time. */
@Serializable
data class MagnetoResponse(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Long,
        @SerialName("ArrayMagn")
        val samples: List<Vector3>
    )
}
