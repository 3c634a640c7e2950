package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.dto.RemoteTaskCompletion
import app.model.QuestionnaireAnswerBody
import app.model.Task2
import app.tasks2.LocalDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * Every suspend method runs its database work on the given dispatcher, which defaults to
 * Dispatchers.IO, so callers may use any coroutine context.
 */
class CompletionRepository(
    private val db: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun saveCompletion(
        taskId: Uid,
        startTime: Timestamp? = null,
        completeTime: Timestamp? = null,
        timezone: String? = null,
    ): Uid = withContext(dispatcher) {
        // A missing completion time falls back to the current time, so the stored time column is
        // never null.
        db.garminQueryLog.saveCompletis(
            id = Uuid.random().toString(),
            task_id = taskId,
            time = completeTime ?: ClockProvider.now(),
            start_time = startTime,
            time_zone = timezone,
        )

        // The result is whatever the query reports as most recent, not the random id passed above.
        db.garminQueryLog.getMostRecentCompletionId().executeAsOne()
    }

    suspend fun insertCompletionWithDetails(
        taskId: Uid,
        notes: String?,
        answers: List<Pair<TaskItemId, QuestionnaireAnswerBody>>,
        completeTime: Timestamp?,
    ): Uid = withContext(dispatcher) {
        // The completion, its note and its answers commit together. An exception in any insert
        // rolls back the whole group.
        db.garminQueryLog.transaction {
            db.garminQueryLog.saveCompletis(
                Uuid.random().toString(),
                task_id = taskId,
                time = completeTime ?: ClockProvider.now(),
                start_time = null,
                time_zone = "UTC",
            )

            // Read inside the transaction so the note and answers attach to the row just inserted.
            val completionId = db.garminQueryLog.getMostRecentCompletionId().executeAsOne()

            if (notes != null) {
                db.garminQueryLog.saveLog(completionId, notes)
            }

            if (answers.isNotEmpty()) {
                // Only the location part of each answer is stored; the other answer columns are
                // written as null.
                answers.forEach { (itemId, answer) ->
                    db.garminQueryLog.saveAnswer(
                        id = Uuid.random().toString(),
                        completion_id = completionId,
                        item_id = itemId,
                        choices = null,
                        measurement = null,
                        free_response = null,
                        scan = null,
                        location = answer.locationAnswer.toDb()
                    )
                }
            }
        }

        // Read again after the transaction commits; this second query supplies the returned id.
        db.garminQueryLog.getMostRecentCompletionId().executeAsOne()
    }

    suspend fun addRemoteCompletions(
        completions: List<RemoteTaskCompletion>,
    ) = withContext(dispatcher) {
        // One transaction for the batch: if any insert throws, none of the batch is kept.
        db.garminQueryLog.transaction {
            completions.forEach { completion ->
                db.garminQueryLog.saveCompletis(
                    id = completion.id,
                    task_id = completion.taskId,
                    time = completion.completedAt ?: ClockProvider.now(),
                    start_time = completion.startTime,
                    time_zone = null
                )

                completion.note?.let {
                    // The note is keyed by the remote id, which is also stored as the completion's
                    // own id.
                    db.garminQueryLog.saveLog(completion.id, it)
                }
            }
        }
    }

    suspend fun checkCompletionExistById(completionId: Uid): Boolean =
        withContext(dispatcher) {
            db.garminQueryLog.countById(completionId).executeAsOne()
        }

    suspend fun completeInProgressTask(
        taskId: Uid,
        completeTime: Timestamp = Clock.System.now(),
    ) = withContext(dispatcher) {
        db.garminQueryLog.completeInProgressTask(
            time = completeTime,
            task_id = taskId
        )
    }

    suspend fun completeInProgressTaskWithCustomStartTime(
        taskId: Uid,
        startTime: Timestamp,
        completeTime: Timestamp,
    ) = withContext(dispatcher) {
        db.garminQueryLog.completeInProgressTaskWithCustomStartTime(
            completion_time = completeTime,
            start_time = startTime,
            task_id = taskId
        )
    }

    suspend fun deleteInProgressCompletionByTaskId(taskId: Uid) = withContext(dispatcher) {
        db.garminQueryLog.deleteInProgressByTaskId(taskId)
    }

    /**
     * Each row carries one answer. Rows are grouped by task, then by completion. Shared completion
     * fields come from the first row of each group. For example, rows (T1,C1,a1), (T1,C1,a2),
     * (T1,C2,a3), (T2,C3,a4) give T2[C3(a4)], then T1[C1(a1,a2), C2(a3)].
     */
    fun observeAllCompletions(): Flow<List<Task2>> {
        return db.reminder.fetchMapped(::CompletionWithTaskFetchResult)
            .asFlow()
            .mapToList(dispatcher)
            .map { data ->
                data.groupBy { it.task.id }
                    .mapValues { (_, taskResults) ->
                        val task = taskResults.first().task
                        // The key bound here is the completion id, despite its name.
                        val groupedCompletions = taskResults.groupBy { it.completionId }
                            .map { (taskId, taskItemResults) ->
                                TaskCompletion(
                                    id = taskId,
                                    taskId = task.id,
                                    completedAt = taskItemResults.first().completionTime,
                                    note = taskItemResults.first().completionNote,
                                    startTime = taskItemResults.first().startTime,
                                    answers = taskItemResults.map {
                                        it.convert()
                                    }
                                )
                            }

                        task.convert(groupedCompletions)
                    }.values.toList().reversed()
            }
    }

    suspend fun fetchAllUnUploadedCompletions(): List<Task2> = withContext(dispatcher) {
        val completions = db.garminQueryLog
            .fetchMapped(::TaskWithCompletionFetchResult)
            .executeAsList()

        // Unlike observeAllCompletions, task order is left as the query returns it.
        completions.groupBy { it.task.id }
            .mapValues { (_, taskResults) ->
                val task = taskResults.first().task
                val groupedCompletions = taskResults.groupBy { it.completionId }
                    .map { (_, taskItemResults) ->
                        TaskCompletion(
                            id = taskItemResults.first().completionId,
                            taskId = task.id,
                            completedAt = taskItemResults.first().completionTime,
                            note = taskItemResults.first().completionNote,
                            answers = taskItemResults.map {
                                it.convert()
                            },
                            startTime = taskItemResults.first().startTime
                        )
                    }
                task.convert(groupedCompletions)
            }
            .values
            .toList()
    }

    suspend fun fetchCompletionsByTask(
        taskId: Uid,
        taskItemId: Uid,
    ): List<List<QuestionnaireAnswerBody>> = withContext(dispatcher) {
        // The query takes the task id in three parameter positions.
        val completions = db.garminQueryLog.fetchCompletionsByTask(
            taskId, taskId, taskId
        ).executeAsList()

        // Gives one list per completion, in first-appearance order. Rows without an answer are
        // dropped, so a completion with no answers yields an empty list.
        val completionGroups = completions.groupBy { it.completionId }
            .map { (completionId, results) ->
                val answers = results.mapNotNull {
                    it.answer?.let {
                        convertAnswerToBody(it)
                    }
                }
                answers
            }

        completionGroups
    }

    suspend fun getInProgressTaskIterationId(
        taskId: Uid,
    ): Uid? = withContext(dispatcher) {
        // Null when no iteration is in progress; more than one row makes executeAsOneOrNull throw.
        return@withContext db.garminQueryLog.inProgressIterationId(taskId).executeAsOneOrNull()
    }

    suspend fun getUnUploadedCompletionCount(): Long = withContext(dispatcher) {
        db.garminQueryLog.countUnUploaded().executeAsOne()
    }

    suspend fun markCompletionsUploaded(
        completionIds: List<Uid>,
    ) = withContext(dispatcher) {
        db.garminQueryLog.markUploaded(completionIds)
    }

    fun observeCompletionCount(): Flow<Long> {
        return db.garminQueryLog.countAll()
            .asFlow()
            .mapToOne(dispatcher)
    }

    fun observeUnUploadedCompletions(): Flow<List<Task2>> {
        return db.garminQueryLog.fetchMapped(::TaskWithCompletionFetchResult)
            .asFlow()
            .mapToList(dispatcher)
            .map { data ->
                data.groupBy { it.task.id }
                    .mapValues { (_, taskResults) ->
                        val task = taskResults.first().task
                        val groupedCompletions = taskResults.groupBy { it.completionId }
                            .map { (_, taskItemResults) ->
                                TaskCompletion(
                                    id = taskItemResults.first().completionId,
                                    taskId = task.id,
                                    completedAt = taskItemResults.first().completionTime,
                                    note = taskItemResults.first().completionNote,
                                    answers = taskItemResults.map {
                                        it.convert()
                                    },
                                    startTime = taskItemResults.first().startTime
                                )
                            }

                        task.convert(groupedCompletions)
                    }.values.toList()
            }
    }

    fun observeInProgressCount(): Flow<Long> {
        return db.garminQueryLog.countInProgress()
            .asFlow()
            .mapToOne(dispatcher)
    }

    fun observeUploadedCount(): Flow<Long> {
        return db.garminQueryLog.countUnUploaded()
            .asFlow()
            .mapToOne(dispatcher)
    }

}
