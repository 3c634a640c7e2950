/*
 * Turns a list of activatable items into a completion-history banner relative to a given instant.
 * It compares calendar days in the system default time zone.
 */
package app.completion

import app.completion.CompletionHistoryInfo.HistoryItem.IconHistoryItem
import app.completion.CompletionHistoryInfo.HistoryItem.SpacerHistoryItem
import app.completion.CompletionHistoryInfo.HistoryItem.Text
import app.util2.formatDate
import app.util2.formatTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import app.model.ActivatableItem

/**
 * Returns null when no enabled item has a completion time. Otherwise the banner describes the last
 * completion time in list order.
 */
fun List<ActivatableItem>.toCompletionHistory(currentTime: Instant): CompletionHistoryInfo? {
    val zoneId = TimeZone.currentSystemDefault()

    // Disabled items are dropped before their completion times are read, so they never appear or
    // count.
    val opportunity = this.filter { it.isDisabled.not() }
    val completedTimes = opportunity
        .mapNotNull { it.completedAt() }

    return if (completedTimes.isEmpty()) {
        null
    } else {
        val lastTime = completedTimes.last()
        val lastTimeString = lastTime.formatDate()
        val lastDay = lastTime.toLocalDateTime(zoneId).date
        val currentDay = currentTime.toLocalDateTime(zoneId).date

        // A different calendar day gives the earlier banner: a surfaceColor background and one
        // divider-colored text with the date and time.
        if (lastDay != currentDay) {
            CompletionHistoryInfo(
                backgroundColor = CompletionHistoryInfo.surfaceColor,
                items = listOf(
                    Text(
                        "Last completed on $lastTimeString at ${lastTime.formatTime()}",
                        CompletionHistoryInfo.dividerColor,
                    )
                )
            )
        } else {
            // Counts every completion on the current day. The count is at least one, since the
            // last time is today in this branch. For example, five today yields title text,
            // spacer, one icon and "x 5".
            val todayCompletions = completedTimes.count {
                it.toLocalDateTime(zoneId).date == currentTime.toLocalDateTime(zoneId).date
            }

            val list = mutableListOf<CompletionHistoryInfo.HistoryItem>()
            list.add(Text("Completed today at ${lastTime.formatTime()}", CompletionHistoryInfo.titleColor))
            list.add(SpacerHistoryItem)
            // Up to three completions are shown as icons, more as a single icon with a count
            if (todayCompletions <= 3) {
                repeat(todayCompletions) {
                    list.add(IconHistoryItem)
                }
            } else {
                list.add(IconHistoryItem)
                list.add(Text("x $todayCompletions", CompletionHistoryInfo.titleColor))
            }
            // toList copies the mutable list, so the info keeps its own read-only list.
            CompletionHistoryInfo(
                backgroundColor = CompletionHistoryInfo.subtitleColor,
                items = list.toList()
            )
        }
    }
}
