/*
 * Serializable heart-rate message whose payload sits under a "Body" key, holding an average and a
 * list of RR values.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.HeartRate")
data class HeartRate(
    @SerialName("Body")
    val body: Body
) {
    @Serializable
    @SerialName("com.ralvilin.movesenseinterface.apimodel.HeartRate.Body")
    data class Body(
        val average: Float,
        val rrData: List<Int>
    )
}
