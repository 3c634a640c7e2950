/*
 * Sealed model for task sensor data: subclasses derive data type, start, duration and JSON from
 * samples, while the base stamps creation time and zone at construction.
 */
package app.model

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Clock

sealed class TaskDataPayload(
) {
    abstract val json: String
    abstract val startTime: Long
    abstract val duration: Long
    val createdAt = Clock.System.now().toEpochMilliseconds()
    abstract val dataType: GarminRealTimeDataType
    abstract val deviceModel: String
    abstract val taskId: String
    abstract val taskCompletionId: String
    val timezone: TimeZone = TimeZone.currentSystemDefault()
    var synced = false

    class AccelerometerPayload(
        deviceModel: String,
        taskId: String,
        taskCompletionId: String,
        dataList: List<SensorData.SensorSample>
    ) : TaskDataPayload() {
        override val deviceModel: String = deviceModel
        override val taskId: String = taskId
        override val taskCompletionId: String = taskCompletionId
        override val dataType: GarminRealTimeDataType = GarminRealTimeDataType.Acc
        /**
         * Requires a non-empty list: first() and last() throw on empty input.
         */
        override val startTime: Long = dataList.first().timestampMs
        /**
         * Span between first and last sample, e.g. 1000 and 4000 ms gives 3000.
         */
        override val duration: Long = dataList.last().timestampMs - dataList.first().timestampMs
        override val json = dataList.encodeEvents()
    }

    /**
     * trimIndent drops the surrounding blank lines and indentation, leaving one line.
     */
    fun describe(): String {
        return """
             ${dataType.name}, json len: ${json.length}
        """.trimIndent()
    }
}
