/*
 * Pairs a singleton realtime type with its batch class: each SensorBatch holds a timestamp,
 * sampling rate, optional extra value and a list of SensorSample readings.
 */
package app.model

/**
 * Realtime sensor data type; its batches carry the sampled x/y/z values.
 */
object SensorData :
    RealtimeType<SensorData, SensorData.SensorBatch> {

    data class SensorBatch(
        val timestampMs: Long,
        val samplingRate: Int,
        val dataSamples: List<SensorSample>,
        val extra: Int?
    ) : SensorLogData<SensorData, SensorBatch> {
        /**
         * Every batch points back to the one SensorData instance.
         */
        override fun getData(): SensorData = SensorData

        /**
         * Prints only the sample count, not the samples, keeping log lines short.
         */
        override fun toString(): String =
            "realtime samplingRate: $samplingRate dataSamplesSize:${dataSamples.size}"
    }

    data class SensorSample(
        val timestampMs: Long,
        val x: Int,
        val y: Int,
        val z: Int
    ) {
        override fun toString(): String {
            return "timestampMs: $timestampMs x:$x y:$y z:$z"
        }
    }
}
