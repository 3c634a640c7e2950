package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A notification of the sensor's ECG R-R stream (algo/ECGRR): one beat-to-beat interval in
 * milliseconds with its signal-to-noise figure, stamped in sensor time.
 */
@Serializable
data class EcgRr(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    data class Body(
        @SerialName("Timestamp")
        val timestamp: Long,
        val bbi: Int,
        val snr: Int
    )
}
