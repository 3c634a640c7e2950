package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A notification of the sensor's Meas/IMU9/<rate> stream: accelerometer, gyroscope and magnetometer batches. */
@Serializable
data class ImuResponse(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Long,
        @SerialName("ArrayAcc")
        val acc: List<Vector3>,
        @SerialName("ArrayGyro")
        val gyro: List<Vector3>,
        @SerialName("ArrayMagn")
        val mag: List<Vector3>
    )
}
