package app.model

/** Realtime step count of the day and its goal. */
object RealtimeSteps : RealtimeType<RealtimeSteps, RealtimeSteps.RealtimeStepsSample> {
    data class RealtimeStepsSample(
        val timestamp: Long,
        val steps: Int,
        val goal: Int,
    ) : SensorLogData<RealtimeSteps, RealtimeStepsSample> {
        override fun getData(): RealtimeSteps = RealtimeSteps

        override fun toString() = "realtime steps: $steps, goal: $goal"
    }
}
