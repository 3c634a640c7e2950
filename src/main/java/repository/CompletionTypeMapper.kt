/*
 * Turns fetched task-with-completion rows into completion models, with one stateless singleton
 * mapper per model type behind a sealed interface typed by an ActivatableItem subtype. Each mapper
 * drops rows without a completionId and copies ids, dates and timezone into its model. Callers
 * choose the output type by choosing the mapper object.
 */
package repository

import app.model.ActivatableItem
import app.model.DirectTaskCompletion
import app.model.ProgressiveTaskCompletion
import app.model.TaskSetIteration
import kotlinx.datetime.TimeZone

internal sealed interface CompletionTypeMapper<CompletionType : ActivatableItem> {

    /**
     * The result keeps the input order and is never longer than rows, since rows are only
     * filtered, never added.
     */
    fun mapCompletions(rows: List<TaskWithCompletionFetchResult>): List<CompletionType>

    object DirectTaskCompletionType : CompletionTypeMapper<DirectTaskCompletion> {

        override fun mapCompletions(rows: List<TaskWithCompletionFetchResult>): List<DirectTaskCompletion> {
            // For example, rows with completionIds 5, null and 7 give two completions, for 5 then
            // 7.
            return rows.mapNotNull { completion ->
                //TODO: what do to with nulls
                if (completion.completionId == null) {
                    return@mapNotNull null
                }
                // A missing completionDate throws IllegalArgumentException, failing the whole list
                // rather than skipping the row. A missing timezone falls back to
                // TimeZone.currentSystemDefault().
                DirectTaskCompletion(
                    completion.completionId,
                    completion.taskId,
                    completion.iterationId,
                    requireNotNull(completion.completionDate),
                    completion.timezone ?: TimeZone.currentSystemDefault()
                )
            }
        }
    }

    object ProgressiveTaskCompletionType : CompletionTypeMapper<ProgressiveTaskCompletion> {

        override fun mapCompletions(rows: List<TaskWithCompletionFetchResult>): List<ProgressiveTaskCompletion> {
            return rows.mapNotNull { completion ->
                //TODO: what do to with nulls
                if (completion.completionId == null) {
                    return@mapNotNull null
                }
                // A missing startDate throws IllegalArgumentException and fails the whole list.
                // completionDate is passed on as it is, so it may be null here.
                ProgressiveTaskCompletion(
                    completion.completionId,
                    completion.taskId,
                    completion.iterationId,
                    requireNotNull(completion.startDate),
                    completion.completionDate,
                    completion.timezone ?: TimeZone.currentSystemDefault()
                )
            }
        }
    }

    object TaskSetIterationType : CompletionTypeMapper<TaskSetIteration> {

        override fun mapCompletions(rows: List<TaskWithCompletionFetchResult>): List<TaskSetIteration> {
            return rows.mapNotNull { taskSetCompletion ->
                //TODO: what do to with nulls
                if (taskSetCompletion.completionId == null) {
                    return@mapNotNull null
                }
                // Unlike the other two mappers, this one passes no iterationId. startDate is
                // required and the timezone fallback works as in the mappers above.
                TaskSetIteration(
                    taskSetCompletion.completionId,
                    taskSetCompletion.taskId,
                    requireNotNull(taskSetCompletion.startDate),
                    taskSetCompletion.completionDate,
                    taskSetCompletion.timezone ?: TimeZone.currentSystemDefault()
                )
            }
        }
    }
}
