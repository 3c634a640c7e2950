/*
 * Singleton log type with index 13 whose Data entries hold a timestamped temperature reading and
 * status.
 */
package app.model

object TemperatureLogType : LogType<TemperatureLogType, TemperatureLogType.Data> {

    override fun getIndex() = 13

    override fun toString(): String {
        return "TemperatureLogType"
    }
    data class Data(
        override val timestamp: Long,
        val temperature: Float,
        val status: TemperatureStatus,
    ) : TypedData<TemperatureLogType, Data>, PhysioSample {
        /**
         * Every Data reports this singleton as its type.
         */
        override val type: TemperatureLogType
            get() = TemperatureLogType
    }
}
