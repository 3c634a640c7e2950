package app.model

import app.dto.RemoteStreamData as StreamData
import app.dto.RemoteStreamDataV3 as StreamData2
import app.dto.Xyz
import kotlinx.serialization.Serializable

/**
 * Represents a chunk of IMU sensor data before conversion to individual samples
 */
@Serializable
data class StreamImuChunk(
    val startTimestamp: Long,   // Base timestamp that the sample offsets are added to
    val acc: Map<Long, List<Double>>,    // Map of timestamp offset to [x, y, z] values
    val gyro: Map<Long, List<Double>>,   // Map of timestamp offset to [x, y, z] values
    val magn: Map<Long, List<Double>>    // Map of timestamp offset to [x, y, z] values
) {
    /**
     * Converts this chunk to individual IMU samples
     */
    fun toSamples(): List<StreamData.Imu> {
        // Samples follow the iteration order of acc and are not sorted by timestamp. Only acc
        // decides which offsets produce a sample, so offsets present only in gyro or magn are
        // dropped.
        val samples = mutableListOf<StreamData.Imu>()

        // For each time offset in the acc data
        acc.forEach { (timeOffset, accData) ->
            // Find corresponding gyro and magn data if available
            val gyroData = gyro[timeOffset]
            // Gyro and magn are matched by exact offset, and a missing key leaves that field null.
            // Each list needs at least three values; a shorter one throws
            // IndexOutOfBoundsException, and extra values are ignored. Timestamps are start plus
            // offset, e.g. 1000 + 20 = 1020.
            val magnData = magn[timeOffset]

            // Create an IMU sample for this timestamp
            samples.add(
                StreamData.Imu(
                    unixTimestamp = startTimestamp + timeOffset,

                    acc = Xyz(
                        x = accData[0].roundToFiveDecimals(),
                        y = accData[1].roundToFiveDecimals(),
                        z = accData[2].roundToFiveDecimals()
                    ),

                    // Include gyro if available
                    gyroscope = gyroData?.let {
                        Xyz(
                            x = it[0].roundToFiveDecimals(),
                            y = it[1].roundToFiveDecimals(),
                            z = it[2].roundToFiveDecimals()
                        )
                    },

                    // Include magn if available
                    magnetometer = magnData?.let {
                        Xyz(
                            x = it[0].roundToFiveDecimals(),
                            y = it[1].roundToFiveDecimals(),
                            z = it[2].roundToFiveDecimals()
                        )
                    }
                )
            )
        }

        // An empty acc map yields an empty list even when gyro or magn hold data.
        return samples
    }

    /**
     * Converts this chunk to individual IMU samples using StreamData2 types
     */
    fun toSamplesAlt(): List<StreamData2.Imu> {
        // Uses the same pairing and indexing rules as toSamples. Only the output type and the mag
        // field name differ, so change both methods together.
        val samples = mutableListOf<StreamData2.Imu>()

        // For each time offset in the acc data
        acc.forEach { (timeOffset, accData) ->
            // Find corresponding gyro and magn data if available
            val gyroData = gyro[timeOffset]
            val magnData = magn[timeOffset]

            // Create an IMU sample for this timestamp
            samples.add(
                StreamData2.Imu(
                    t = startTimestamp + timeOffset,

                    acc = Xyz(
                        x = accData[0].roundToFiveDecimals(),
                        y = accData[1].roundToFiveDecimals(),
                        z = accData[2].roundToFiveDecimals()
                    ),

                    // Include gyro if available
                    gyro = gyroData?.let {
                        Xyz(
                            x = it[0].roundToFiveDecimals(),
                            y = it[1].roundToFiveDecimals(),
                            z = it[2].roundToFiveDecimals()
                        )
                    },

                    // Include magn if available
                    mag = magnData?.let {
                        Xyz(
                            x = it[0].roundToFiveDecimals(),
                            y = it[1].roundToFiveDecimals(),
                            z = it[2].roundToFiveDecimals()
                        )
                    }
                )
            )
        }

        return samples
    }
}

private fun Double.roundToFiveDecimals(): Double = Rounding.roundToFiveDecimals(this)
