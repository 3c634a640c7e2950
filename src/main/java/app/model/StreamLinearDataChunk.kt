/*
 * Serializable chunk of three-value samples keyed by offset from startTimestamp, converted into
 * absolute-time XYZ points of two DTO types.
 */
package app.model

import app.dto.RemoteStreamData.SingleXyz
import app.dto.RemoteStreamDataV3.SingleXyz as SingleXyzSample
import app.model.Rounding.roundToFiveDecimals
import kotlinx.serialization.Serializable

@Serializable
data class StreamLinearDataChunk(val startTimestamp: Long, val samples: Map<Long, List<Double>>) {

    /**
     * Each entry becomes a point at startTimestamp plus its key, so each list needs at least three
     * values.
     */
    fun toPoints() = samples.map {
        SingleXyz(startTimestamp + it.key, it.value[0], it.value[1], it.value[2])
    }

    fun toPointsWithRounding(toDecimals5: Boolean? = false) = samples.map {

        // Null and false both skip rounding, since only an explicit true matches.
        if (toDecimals5 == true) {
            SingleXyzSample(
                startTimestamp + it.key,
                roundToFiveDecimals(it.value[0]),
                roundToFiveDecimals(it.value[1]),
                roundToFiveDecimals(it.value[2])
            )
        } else {
            SingleXyzSample(startTimestamp + it.key, it.value[0], it.value[1], it.value[2])
        }
    }
}
