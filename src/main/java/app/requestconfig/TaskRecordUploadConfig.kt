/*
 * Builds an authenticated POST request that submits participant task records, turning each
 * completion of each project task into its own serializable body. The body list is built once,
 * when the config is constructed, through the companion's toBodies. That function tags each
 * completion with a remote task type, takes the start date and target from the completion's kind,
 * and attaches questionnaire sections looked up by completion id.
 */
package app.requestconfig

import app.dto.RemoteTaskType
import app.model.DirectTaskCompletion
import app.model.ProgressiveTaskCompletion
import app.model.QuestionnaireAnswerBody
import app.model.Task
import app.model.ProjectTask
import app.model.TaskSetIteration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every completion of a questionnaire task needs an entry in this map under its completion id, or
 * building the body throws.
 */
class TaskRecordUploadConfig(
    completions: List<ProjectTask>,
    questionnaireAnswerMap: Map<String, List<List<QuestionnaireAnswerBody>>> // completionRecordId: answers
) : RequestConfig<Unit> by RequestConfig<Unit>(configure = {
    path = "v2/mobile/participant-record-submit"
    post()
    authenticated()
    body(TaskRecordBody.toBodies(completions, questionnaireAnswerMap))
}) {
    // One element of the request body. The type property is written under the name taskType, and
    // taskSetIterationId carries whatever target was chosen for the completion's kind, including a
    // direct completion's description.
    @Serializable
    data class TaskRecordBody(
        val taskId: String,
        @SerialName("taskType")
        val type: RemoteTaskType,
        val timezone: String,
        val taskSetIterationId: String? = null,
        val dataType: String? = null,
        val data: Data
    ) {
        companion object {
            /**
             * Output keeps the order of tasks, then of each task's completions. A task with no
             * completions adds nothing, so an empty task list gives an empty body list.
             */
            fun toBodies(
                tasks: List<ProjectTask>,
                questionnaireAnswerMap: Map<String, List<List<QuestionnaireAnswerBody>>>
            ): List<TaskRecordBody> =
                tasks.flatMap { task ->
                    task.completions.map {
                        // The type comes from the task's class, so all completions of one task
                        // share it.
                        when (task) {
                            is ProjectTask.GarminTask -> RemoteTaskType.GARMIN_DEVICE to it
                            is Task.Questionnaire -> RemoteTaskType.QUESTIONNAIRE to it
                            is Task.StopWatchTimer -> RemoteTaskType.TIMER to it
                            is Task.StopWatchGarminStreamAcc -> RemoteTaskType.STOPWATCH_GARMIN_STREAM to it
                            is Task.StopWatchElnoroStreamData -> RemoteTaskType.STOPWATCH_ELNORO_STREAM to it
                            is Task.StopWatchElnoroLogData -> RemoteTaskType.STOPWATCH_ELNORO_LOG_DATA to it
                            is Task.Todo -> RemoteTaskType.TODO to it
                            is ProjectTask.TaskSet -> RemoteTaskType.TASK_SET to it
                        }
                    }
                }.map { (taskType, item) ->
                    val (startDate, target) = when (item) {
                        is DirectTaskCompletion -> null to item.description
                        is ProgressiveTaskCompletion -> item.startDate to item.iterationId
                        is TaskSetIteration -> item.startDate to null
                    }
                    // Only Elnoro and Garmin stopwatch streams send a data type and echo the
                    // completion id. Every other type leaves both null.
                    val (dataType, completionId) = when(taskType) {
                        // Both Elnoro types share one data type string, so only taskType tells
                        // them apart in the body.
                        RemoteTaskType.STOPWATCH_ELNORO_STREAM,
                        RemoteTaskType.STOPWATCH_ELNORO_LOG_DATA -> "elnoro_stopwatch_event" to item.id
                        RemoteTaskType.STOPWATCH_GARMIN_STREAM -> "garmin_stopwatch_event" to item.id
                        else -> null to null
                    }
                    // requireNotNull throws IllegalArgumentException when a completion has no
                    // completion date. Times go out as epoch seconds, and the start stays null for
                    // a direct completion.
                    TaskRecordBody(
                        item.taskId,
                        taskType,
                        item.timezone.id,
                        target,
                        dataType,
                        Data(
                            startDate?.epochSeconds,
                            requireNotNull(item.completionDate?.epochSeconds),
                            completionId,
                            when(taskType) {
                                // getValue throws NoSuchElementException when the completion id is
                                // missing from the map. Each inner answer list becomes one
                                // section, so two lists give two sections.
                                RemoteTaskType.QUESTIONNAIRE -> questionnaireAnswerMap.getValue(item.id).map { answers ->
                                    Section(answers)
                                }
                                else -> null
                            }
                        )
                    )
                }
        }

        /**
         * Only questionnaire records fill sectionList, and only stream types fill completionId.
         */
        @Serializable
        data class Data(
            val unixTimestampStart: Long? = null,
            val unixTimestampComplete: Long,
            val completionId: String? = null,
            val sectionList: List<Section>? = null,
        )

        /**
         * Holds one inner answer list from the questionnaire map, kept in its given order.
         */
        @Serializable
        data class Section(
            val questionList: List<QuestionnaireAnswerBody>
        )
    }
}
