/*
 * Defines the realtime heart-rate summary type; each reading links back to it through getData(),
 * and toString prints only the realtime rate, resting rate and source.
 */
package app.model

object HeartRateSummary : RealtimeType<HeartRateSummary, HeartRateSummary.HeartRateSummaryData> {
    data class HeartRateSummaryData(
        val timestamp: Long,
        val realtimeHr: Int,
        val restingHr: Int,
        val thirdReading: Int,
        val fourthReading: Int,
        val source: HeartRateSource,
    ) : SensorLogData<HeartRateSummary, HeartRateSummaryData> {
        override fun getData() = HeartRateSummary

        override fun toString() =
            "realtime HR: $realtimeHr, restingHR: $restingHr, soure: ${source.name}"
    }
}
