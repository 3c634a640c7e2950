/*
 * Models a reminder as a cron schedule or a fixed instant, serialized polymorphically under the
 * type names cron and date.
 */
package app.model

import app.dto.CronInfo
import app.dto.CronInfoSerializer
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TaskReminder {
    @Serializable
    @SerialName("cron")
    data class Cron(val value: @Serializable(with = CronInfoSerializer::class) CronInfo) : TaskReminder()

    @Serializable
    @SerialName("date")
    data class Date(val value: Instant) : TaskReminder() {
        // Shifts the value by the system time zone's current UTC offset.
        val adjustedValue: Instant
            get() {
                // The offset is looked up at the current moment, not at the stored value, and is
                // recomputed on every read.
                val offset = TimeZone.currentSystemDefault().offsetAt(Clock.System.now())
                // For an offset of +02:00, totalSeconds is 7200, so two hours are added.
                return value + offset.totalSeconds.toDuration(DurationUnit.SECONDS)
            }
    }
}
