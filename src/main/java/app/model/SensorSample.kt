package app.model

/**
 * Represents a single, strongly-typed sensor data sample.
 * All samples contain a timestamp for synchronization purposes.
 */
sealed interface SensorSample {
    /**
     * Because the interface is sealed, adding a subtype stops exhaustive when expressions over
     * SensorSample from compiling until they handle it.
     */
    val timestamp: Long

    data class AccSample(
        override val timestamp: Long,
        val x: Double,
        val y: Double,
        val z: Double
    ) : SensorSample

    data class GyroSample(
        override val timestamp: Long,
        val x: Double,
        val y: Double,
        val z: Double
    ) : SensorSample

    data class MagnetoSample(
        override val timestamp: Long,
        val x: Double,
        val y: Double,
        val z: Double
    ) : SensorSample

    /**
     * Holds all three sensors' axes under a single shared timestamp, unlike the separate AccSample, GyroSample
     * and MagnetoSample samples.
     */
    data class ImuSample(
        override val timestamp: Long,
        val accX: Double,
        val accY: Double,
        val accZ: Double,
        val gyroX: Double,
        val gyroY: Double,
        val gyroZ: Double,
        val magX: Double,
        val magY: Double,
        val magZ: Double
    ) : SensorSample

    /**
     * One timestamp covers the whole samples list, so the timing of individual values can only
     * come from sampleRate.
     */
    data class EcgSample(
        override val timestamp: Long,
        val sampleRate: Int,
        val samples: List<Int>
    ) : SensorSample

    /**
     * RRI (R-R Intervals) data sample.
     * R-R intervals are time intervals between consecutive heartbeats.
     * snr: Signal-to-noise ratio value.
     */
    data class RriSample(
        override val timestamp: Long,
        val bbi: Int,
        val snr: Int,
    ) : SensorSample

    /**
     * BBI (Beat-to-Beat Interval) data sample.
     * - bbi: BBI value.
     * - bpm: Beats per minute.
     */
    data class BbiSample(
        override val timestamp: Long,
        val bbi: Int,
        val bpm: Float
    ) : SensorSample
}
