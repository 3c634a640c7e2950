/*
 * Defines the realtime breaths-per-minute type, whose samples carry a timestamp, a rate and an
 * invalidReason and point back to that type through getData.
 */
package app.model

object RealtimeBreaths : RealtimeType<RealtimeBreaths, RealtimeBreaths.RealtimeBreathsSample>
{
    data class RealtimeBreathsSample(val timestamp:Long, val breathsPerMinute:Float, val invalidReason:HeartRateFields): SensorLogData<RealtimeBreaths, RealtimeBreathsSample>{
        override fun getData() = RealtimeBreaths
        override fun toString(): String {
            return "realtime breathsPerMinute: $breathsPerMinute invalidReason:${invalidReason.name}"
        }
    }
}
