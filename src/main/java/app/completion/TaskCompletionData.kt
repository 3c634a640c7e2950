/*
 * Holds one dated completion of a task, along with the nested completions of grouped items, and
 * turns it into a history tree node. The node's label, colour, subtitle and collapsibility come
 * from the task and the kind of completion, and the conversion recurses through the children.
 */
package app.completion

import app.status.StatusColors
import app.util2.formatDate
import app.util2.formatDaysBetween
import app.util2.formatTimeOfDay
import app.theme.Color
import taskhistory.TaskHistoryStore
import app.model.ActivatableItem
import app.model.Task
import app.model.ProjectTask
import app.model.TaskIteration
import kotlinx.datetime.Instant

data class TaskCompletionData(val task: ProjectTask, val completion: ActivatableItem, val completionDate: Instant, val subDataList: List<TaskCompletionData> = emptyList()) {
    fun toNode(index: Int): TaskHistoryStore.Node {
        val nodeId = completion.id
        val nodeLabel = task.name
        // A task without its own colour takes StatusColors.colorAt(index), so its colour depends
        // on its position in the list.
        val nodeColor = task.color ?: Color.Fixed(StatusColors.colorAt(index))

        // Iterations show their start date without time, the completion time of day, and the days
        // between the two; any other completion shows only its time.
        val nodeSubtitle = when (completion) {
            is TaskIteration -> "From ${completion.startDate.formatDate(withTime = false)} to ${completionDate.formatTimeOfDay()} (${completion.startDate.formatDaysBetween(completionDate)})"
            else -> "Completed at ${completionDate.formatTimeOfDay()}"
        }

        // Only non-recurring Task instances are collapsible; other ProjectTask kinds never are.
        val isCompletionCollapsible = task is Task && !task.isRecurring
        // Children are indexed from 0 within their own list, so their fallback colours restart
        // under each parent.
        val nodeChildren = subDataList.mapIndexed { idx, subData -> subData.toNode(idx) }

        return TaskHistoryStore.Node(
            id = nodeId,
            label = nodeLabel,
            color = nodeColor,
            subtitle = nodeSubtitle,
            isCollapsible = isCompletionCollapsible,
            children = nodeChildren
        )
    }
}
