package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.dto.RemoteTaskCompletion
import app.model.QuestionnaireAnswerBody
import app.model.ProjectTask
import app.tasks2.LocalAnswer
import app.tasks2.LocalCompletion
import app.tasks2.LocalDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Every suspend method runs its database work on the given dispatcher, which defaults to
 * Dispatchers.IO, so callers may use any coroutine context.
 */
@OptIn(ExperimentalUuidApi::class)
class CompletionRepository(
    private val db: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun saveCompletion(
        taskId: String,
        startTime: Instant? = null,
        completeTime: Instant? = null,
        iterationId: String? = null,
    ): String = withContext(dispatcher) {
        // A missing completion time leaves completion_date null: the row is then an in-progress
        // completion, closed later by completeInProgressTask.
        val id = Uuid.random().toString()
        db.garminQueryLog.insertCompletion(
            LocalCompletion(
                id = id,
                task_id = taskId,
                start_date = startTime,
                completion_date = completeTime,
                iteration_id = iterationId,
                uploaded = false,
                timezone = TimeZone.currentSystemDefault(),
            )
        )

        id
    }

    /** Starts an in-progress completion for the task; its id serves as the iteration id. */
    suspend fun insertCompletion(taskId: String, startTime: Instant): String =
        saveCompletion(taskId, startTime, null, null)

    suspend fun insertCompletionWithDetails(
        taskId: String,
        iterationId: String?,
        answers: List<Pair<String, QuestionnaireAnswerBody>>,
        completeTime: Instant?,
    ): String = withContext(dispatcher) {
        // The completion and its answers commit together. An exception in any insert
        // rolls back the whole group.
        val completionId = Uuid.random().toString()
        db.transaction {
            // A missing completion time falls back to the current time: a questionnaire is
            // finished when it is saved.
            db.garminQueryLog.insertCompletion(
                LocalCompletion(
                    id = completionId,
                    task_id = taskId,
                    start_date = null,
                    completion_date = completeTime ?: Clock.System.now(),
                    iteration_id = iterationId,
                    uploaded = false,
                    timezone = TimeZone.currentSystemDefault(),
                )
            )

            if (answers.isNotEmpty()) {
                // Each answer is stored whole, keyed by its question id.
                answers.forEach { (itemId, answer) ->
                    db.completion.insert(
                        LocalAnswer(
                            question_id = itemId,
                            completion_id = completionId,
                            result = answer
                        )
                    )
                }
            }
        }

        completionId
    }

    suspend fun addRemoteCompletions(
        completions: List<RemoteTaskCompletion>,
    ) = withContext(dispatcher) {
        // One transaction for the batch: if any insert throws, none of the batch is kept.
        db.transaction {
            completions.forEach { completion ->
                // The backend sends no completion id, so each gets a new one; the rows came from
                // the backend and are stored as already uploaded.
                db.garminQueryLog.insertCompletion(
                    LocalCompletion(
                        id = Uuid.random().toString(),
                        task_id = completion.taskId,
                        start_date = completion.unixTimestampStart?.let { Instant.fromEpochSeconds(it) },
                        completion_date = Instant.fromEpochSeconds(completion.unixTimestampComplete),
                        iteration_id = null,
                        uploaded = true,
                        timezone = TimeZone.of(completion.timezone),
                    )
                )
            }
        }
    }

    suspend fun completionExists(completionId: String): Boolean =
        withContext(dispatcher) {
            db.garminQueryLog.checkCompletionExistById(completionId).executeAsOne()
        }

    suspend fun completeInProgressTask(
        taskId: String,
        completeTime: Instant = Clock.System.now(),
    ) = withContext(dispatcher) {
        db.garminQueryLog.setCompletionDate(
            completionDate = completeTime,
            task_id = taskId
        )
    }

    suspend fun completeInProgressTaskWithCustomStartTime(
        taskId: String,
        customStartDate: Instant,
        completionDate: Instant,
    ) = withContext(dispatcher) {
        db.garminQueryLog.completeInProgressTaskWithCustomtime(
            completionDate = completionDate,
            startDate = customStartDate,
            task_id = taskId
        )
    }

    suspend fun deleteInProgressCompletionByTaskId(taskId: String) = withContext(dispatcher) {
        db.garminQueryLog.deleteCompletion(taskId)
    }

    /**
     * Each row carries one completion. Rows are grouped by task; each group becomes the task with
     * its completions (fromCompletions). For example, rows (T1,C1), (T1,C2), (T2,C3) give
     * T2[C3], then T1[C1, C2].
     */
    fun observeAllCompletions(): Flow<List<ProjectTask>> {
        return db.reminder.fetchAllTaskCompletions(::TaskWithCompletionFetchResult)
            .asFlow()
            .mapToList(dispatcher)
            .map { data ->
                data.groupBy { it.taskId }
                    .mapValues { (_, taskResults) ->
                        taskResults.fromCompletions()
                    }.values.toList().reversed()
            }
    }

    suspend fun fetchAllUnUploadedCompletions(): List<ProjectTask> = withContext(dispatcher) {
        val completions = db.garminQueryLog
            .fetchAllUnUploaded(::TaskWithCompletionFetchResult)
            .executeAsList()

        // Unlike observeAllCompletions, task order is left as the query returns it.
        completions.groupBy { it.taskId }
            .mapValues { (_, taskResults) ->
                taskResults.fromCompletions()
            }
            .values
            .toList()
    }

    suspend fun fetchCompletionsByTask(
        taskId: String,
        taskItemId: String,
    ): List<List<QuestionnaireAnswerBody>> = withContext(dispatcher) {
        // taskItemId is the completion id; each row is one answered question of it.
        val completions = db.streamDataChunk.fetchFullAnswersForQuestionnaire(
            taskId, taskItemId
        ).executeAsList()

        // Gives one list per section, in section order, each with its answers in question order.
        // Unanswered questions have no row, so a section with no answers yields no list.
        val completionGroups = completions.sortedBy { it.section_index }.groupBy { it.section_id }
            .map { (_, results) ->
                val answers = results.sortedBy { it.question_index }.map {
                    it.result
                }
                answers
            }

        completionGroups
    }

    suspend fun getInProgressTaskIterationId(
        taskId: String,
    ): String? = withContext(dispatcher) {
        // Null when no iteration is in progress; more than one row makes executeAsOneOrNull throw.
        return@withContext db.garminQueryLog.getLatestInProgressCompletionByTaskId(taskId).executeAsOneOrNull()
    }

    suspend fun getUnUploadedCompletionCount(): Long = withContext(dispatcher) {
        db.garminQueryLog.fetchUnUploadedCompletionCount().executeAsOne()
    }

    suspend fun markCompletionsUploaded(
        completionIds: List<String>,
    ) = withContext(dispatcher) {
        db.garminQueryLog.setCompletionsUploaded(completionIds)
    }

    fun observeCompletionCount(): Flow<Long> {
        return db.garminQueryLog.fetchAllCompletionCount()
            .asFlow()
            .mapToOne(dispatcher)
    }

    fun observeUnUploadedCompletions(): Flow<List<ProjectTask>> {
        return db.garminQueryLog.fetchAllUnUploaded(::TaskWithCompletionFetchResult)
            .asFlow()
            .mapToList(dispatcher)
            .map { data ->
                data.groupBy { it.taskId }
                    .mapValues { (_, taskResults) ->
                        taskResults.fromCompletions()
                    }.values.toList()
            }
    }

    // Counts the completions without a completion date (in progress) among all task completions.
    fun observeInProgressCount(): Flow<Long> {
        return db.reminder.fetchAllTaskCompletions()
            .asFlow()
            .mapToList(dispatcher)
            .map { rows -> rows.count { it.completion_date == null }.toLong() }
    }

    fun observeUploadedCount(): Flow<Long> {
        return db.garminQueryLog.fetchUploadedCompletionCount()
            .asFlow()
            .mapToOne(dispatcher)
    }

}
