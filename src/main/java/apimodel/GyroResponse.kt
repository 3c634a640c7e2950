package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification of the sensor's Meas/Gyro/<rate> stream: a batch of readings stamped in sensor time. */
@Serializable
data class GyroResponse(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Long,
        @SerialName("ArrayGyro")
        val samples: List<Vector3>
    )
}
