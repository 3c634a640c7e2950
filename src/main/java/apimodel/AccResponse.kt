package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification of the sensor's Meas/Acc/<rate> stream: a batch of readings stamped in sensor time. */
@Serializable
data class AccResponse(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Long,
        @SerialName("ArrayAcc")
        val samples: List<Vector3>
    )
}
