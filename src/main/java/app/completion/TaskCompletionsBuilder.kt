/*
 * Turns a flat task list into day groups of completion nodes. Itemized tasks that have a title are
 * set aside, and the remaining tasks each yield one entry per dated completion. Under a set
 * iteration, the completions of the set-aside items are nested when they refer to that iteration.
 * The entries are grouped by completionDate.utcOffset(), the groups are ordered by that key
 * ascending, and each group is sorted newest first. Each group is then labelled by going that many
 * days back from now.
 */
package app.completion

import app.util2.formatDay
import app.util2.utcOffset
import kotlin.time.Duration.Companion.days
import taskhistory.TaskHistoryStore
import app.model.ActivatableItem
import app.model.Itemized
import app.model.ProjectTask
import app.model.TaskSetIteration
import kotlinx.datetime.Clock

class TaskCompletionsBuilder(private val tasks: List<ProjectTask>) {

    fun build(): List<TaskHistoryStore.DayGroup> {
        // Itemized tasks with a non-null title go into a map keyed by title, and items sharing a
        // title share one list; every other task, including untitled Itemized ones, stays
        // top-level.
        val (activatables, itemizables) = tasks.fold(
            initial = emptyList<ProjectTask>() to mutableMapOf<String, List<Itemized>>()
        ) { (activatableAcc, itemizableAcc), task ->
            val itemizable = task as? Itemized
            val title = itemizable?.title
            if (itemizable != null && title != null) {
                itemizableAcc[title] = (itemizableAcc[title] ?: emptyList()) + itemizable
                activatableAcc to itemizableAcc
            } else {
                (activatableAcc + task) to itemizableAcc
            }
        }
        // Only top-level tasks produce root entries, and mapNotNull drops completions that
        // buildCompletionData returns null for.
        return activatables.flatMap { task ->
            task.completions.mapNotNull {
                buildCompletionData(task, itemizables, it)
            }
        }
        .groupBy { it.completionDate.utcOffset() }
        .mapValues { (_, taskCompletionDataList) ->
            taskCompletionDataList.sortedByDescending { it.completionDate }
        }
        .toList()
        .sortedBy { it.first }
        .map { (dayOffset, taskCompletionDataList) ->
            val dayLabel = formatDayLabel(dayOffset)
            // The index is the position within the day after sorting, so fallback colours restart
            // for each day.
            val completionNodes = taskCompletionDataList.mapIndexed { index, taskCompletionData ->
                taskCompletionData.toNode(index)
            }

            TaskHistoryStore.DayGroup(dayLabel, completionNodes)
        }
    }
    fun formatDayLabel(dayOffset: Int): String {
        // Subtracts the offset in whole days from the current instant, so 0 formats now and 2
        // formats the instant two days earlier.
        val now = Clock.System.now().minus(dayOffset.days)
        return now.formatDay()
    }

    fun buildCompletionData(task: ProjectTask, itemizableMap: Map<String, List<Itemized>>, completion: ActivatableItem): TaskCompletionData? {
        // Returns null when the completion has no completion date.
        return completion.completionDate
            ?.let { completionDate ->
                if (completion is TaskSetIteration) {
                    val taskId = task.id
                    // The map is keyed by title but read here by task id, so nesting happens only
                    // when an item's title equals this task's id.
                    val itemizableList: List<Itemized> = itemizableMap[taskId] ?: emptyList()
                    val subDataList: List<TaskCompletionData> = itemizableList
                        .flatMap { itemizable ->
                            itemizable.completions.filter { it.description == completion.id }.mapNotNull {
                                it.completionDate?.let { d -> TaskCompletionData(itemizable, it, d) }
                            }
                        }
                        .sortedByDescending { it.completionDate }

                    TaskCompletionData(task, completion, completionDate, subDataList)
                } else {
                    TaskCompletionData(task, completion, completionDate)
                }
            }
    }
}
