package app.model

object StepLogType : LogType<StepLogType, StepLogType.StepData> {
    /**
     * One step interval: its start, step count and length in seconds, and the day's running total.
     */
    data class StepData(
        override val timestamp: Long,
        val steps: Int,
        val duration: Int,
        val totalSteps: Int,
    ) : TypedData<StepLogType, StepData>, PhysioSample {
        override val type = StepLogType
    }

    override fun getIndex() = 6
    override fun toString() = "StepLogType"
}
