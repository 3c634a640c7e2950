/*
 * Copies remote schedule items into the local SQLDelight database and reads them back as domain
 * models, either once or as flows. Writes start at saveTask: it stores the task row and its
 * schedules, then recurses into questionnaire sections, questions and options, or into the
 * children of a TaskSet. The batch methods wrap those writes in a single transaction, and
 * updateTask skips items whose stored updated_at is not older. Reads map joined rows through
 * TaskWithCompletionFetchResult and fold them into ProjectTask values; fetchQuestionnaireForm
 * rebuilds a nested form from flat rows.
 */
package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import database.ItemType
import database.ScheduleType
import database.TaskType
import app.tasks2.LocalDatabase
import app.tasks2.LocalTaskSchedule
import app.dto.RemoteTaskContent
import app.dto.RemoteTaskScheduleType
import app.dto.ScheduleItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import logging.AppLogger.Logger
import app.model.Itemized
import model.QuestionnaireForm
import app.model.ScheduleComponents
import app.model.ProjectTask

/**
 * The dispatcher is used both by withContext in the suspending methods and by mapToList in the
 * flows, so every query made through those paths runs on it; by default that is
 * Dispatchers.Default.
 */
class TaskRepository(
    private val database: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    // ======================================================================================
    // region Write Operations
    // ======================================================================================
    fun saveTask(task: ScheduleItem, subTaskParentId: String? = null) {
        // Whether a parent id was passed decides if the log calls the item a task or a subTask.
        Logger.info("Saving ${task.type} ${if (subTaskParentId == null) "task" else "subTask"} with id: ${task.id} into database...")
        // The parent id goes into the task entity, so a child of a TaskSet is stored with a link
        // back to that TaskSet, while a top-level task gets null.
        database.reminder.insertOrReplaceTask(task.toTaskSetEntity(subTaskParentId))

        // A null scheduleList writes no schedule rows. Each remote schedule becomes one
        // LocalTaskSchedule with its type mapped to the local enum and its date parts copied field
        // by field.
        task.scheduleList?.forEach { schedule ->
            database.taskSchedule.insertSchedule(
                LocalTaskSchedule(
                    schedule.id,
                    schedule.taskId,
                    when (schedule.type) {
                        // The when is an expression over the remote enum, so adding a new remote
                        // schedule type stops compilation until a branch for it is added here.
                        RemoteTaskScheduleType.ABSOLUTE -> ScheduleType.Absolute
                        RemoteTaskScheduleType.RELATIVE -> ScheduleType.Relative
                        RemoteTaskScheduleType.RECURRING -> ScheduleType.Recurring
                    },
                    schedule.inactive,
                    ScheduleComponents(
                        schedule.schedule.year,
                        schedule.schedule.month,
                        schedule.schedule.day,
                        schedule.schedule.hour,
                        schedule.schedule.minute,
                        schedule.schedule.second,
                        schedule.schedule.weekday,
                    )
                )
            )
        }

        // Questionnaire content is keyed by task.id, so its sections attach to the task row
        // written above.
        if (task is ScheduleItem.Questionnaire) {
            saveQuestionnaireContent(task)
        }

        if (task is ScheduleItem.TaskSet) {
            // Each child is saved with this TaskSet's id as its parent, and nested TaskSets
            // recurse further. Example: TaskSet A holding B and C saves A with a null parent, then
            // B and C with parent A. Children go through saveTask, not updateTask, so they get no
            // timestamp check of their own.
            task.content.itemList.forEach { saveTask(it, task.id) }
        }

        Logger.info("Complete saving task with id: ${task.id}")
    }

    /**
     * All items are written inside one transaction on the dispatcher, so an exception from any
     * save rolls back the whole batch, and the log line below is reached only after a commit.
     */
    suspend fun saveTasks(tasks: List<ScheduleItem>) = withContext(dispatcher) {
        database.transaction {
            tasks.forEach {
                saveTask(it, null)
            }
        }

        Logger.info("Successfully store tasks data into database")
    }

    fun updateTask(task: ScheduleItem, subTaskParentId: String? = null) {
        // Looks up the stored row without completion data, using only its updated_at to decide
        // whether to overwrite.
        val storedTask = database.reminder.getTaskWithoutCompletionById(task.id).executeAsOneOrNull()

        // The value is null when no row exists or its updated_at is null, negative when the stored
        // row is older, and zero or positive otherwise. Example: stored 10 and new 12 gives a
        // negative value, so the task is saved, while equal timestamps give 0 and the new data is
        // dropped.
        val storedTaskUpdatedAtIsAfterNewTask = storedTask?.updated_at?.compareTo(task.updatedAt)

        // Only update with new task if new one is updated after stored one
        if (storedTaskUpdatedAtIsAfterNewTask == null || storedTaskUpdatedAtIsAfterNewTask < 0) {
            Logger.debug("Task ${task.id} was updated")
            // A save rewrites the schedules and questionnaire content as well as the task row.
            saveTask(task, subTaskParentId)
        }
    }

    /**
     * Same transactional batch as saveTasks, except that each top-level item goes through the
     * timestamp check in updateTask first.
     */
    suspend fun updateTasks(tasks: List<ScheduleItem>) = withContext(dispatcher) {
        database.transaction {
            tasks.forEach {
                updateTask(it, null)
            }
        }

        Logger.info("Successfully update tasks data into database")
    }
    // endregion

    // ======================================================================================
    // region Questionnaire Operations
    // ======================================================================================
    fun saveQuestionnaireContent(content: ScheduleItem.Questionnaire) {
        Logger.info("Saving questionnaire content into database...")
        // Every section is stored under the questionnaire's own task id. That id is what
        // fetchQuestionnaireForm and cleanupQuestionnaireDataIfRequired later query by.
        content.content.sectionList.forEach {
            saveQuestionnaireSection(it, content.id)
        }
    }

    fun saveQuestionnaireSection(section: RemoteTaskContent.Questionnaire.Section, taskId: String) {
        Logger.info("Saving questionnaire section with id: ${section.id} into database...")
        // The section row is written before its questions, and each question receives this
        // section's id.
        database.streamDataChunk.insertSection(section.toTaskEntity(taskId))
        section.questionList.forEach {
            saveQuestionnaireQuestion(it, section.id, taskId)
        }
    }

    /**
     * Carries the ids needed to locate a select question that has no options. In this class it is
     * only passed to Logger.error and never thrown.
     */
    data class QuestionnaireDataCorruptedError(
        val taskId: String,
        val sectionId: String,
        val questionId: String,
    ) : Exception(
        "Detected Corrupted Questionnaire Select data with empty option list " +
                "taskId: $taskId, " +
                "sectionId: $sectionId, " +
                "questionId: $questionId"
    )

    fun saveQuestionnaireQuestion(
        question: RemoteTaskContent.Questionnaire.Section.Question,
        sectionId: String,
        taskId: String,
    ) {
        Logger.info("Saving questionnaire question with id: ${question.id} into database...")
        when (question) {
            is RemoteTaskContent.Questionnaire.Section.Question.SelectQuestion -> {
                // A select question with an empty option list is not stored at all, and neither
                // are any options. The error is logged and saving continues with the next question
                // instead of aborting the batch.
                if (question.inputConfig.options.isNotEmpty()) {
                    database.user.insertLocalQuestion(
                        question.toSectionEntity(sectionId)
                    )
                    // orderIndex records each option's position in the remote list (0, 1, 2, …).
                    // fetchQuestionnaireForm reads it back as optionOrderIndex to restore that
                    // order.
                    var orderIndex = 0
                    question.inputConfig.options.forEach {
                        database.task.insertOption(
                            it.toQuestionEntity(question.id, orderIndex)
                        )
                        orderIndex++
                    }
                } else {
                    Logger.error(
                        "detect questionnaire data corrupted",
                        QuestionnaireDataCorruptedError(
                            taskId = taskId,
                            sectionId = sectionId,
                            questionId = question.id
                        )
                    )
                }
            }

            is RemoteTaskContent.Questionnaire.Section.Question.MultiSelect -> {
                // Multi-select questions follow the same rule and storage path as single-select
                // ones. The distinction survives only through the question entity.
                if (question.inputConfig.options.isNotEmpty()) {
                    database.user.insertLocalQuestion(
                        question.toSectionEntity(sectionId)
                    )
                    var orderIndex = 0
                    question.inputConfig.options.forEach {
                        database.task.insertOption(
                            it.toQuestionEntity(question.id, orderIndex)
                        )
                        orderIndex++
                    }
                } else {
                    Logger.error(
                        "detect questionnaire data corrupted",
                        QuestionnaireDataCorruptedError(
                            taskId = taskId,
                            sectionId = sectionId,
                            questionId = question.id
                        )
                    )
                }
            }

            is RemoteTaskContent.Questionnaire.Section.Question.TextQuestion,
            is RemoteTaskContent.Questionnaire.Section.Question.DatePicker,
            is RemoteTaskContent.Questionnaire.Section.Question.TimeQuestion,
            is RemoteTaskContent.Questionnaire.Section.Question.DateTimePicker -> {
                // These question types have no options, so only the question row is written.
                database.user.insertLocalQuestion(
                    question.toSectionEntity(sectionId)
                )
            }
        }
    }

    /**
     * Deletes Select and MultiSelect questions of the task that have no option rows, logging each
     * one. Other question types are left alone. The queries here are not wrapped in a transaction.
     */
    suspend fun cleanupQuestionnaireDataIfRequired(taskId: String) {
        withContext(dispatcher) {
            val questions = database.streamDataChunk.fetchQuestionInfos(taskId).executeAsList()

            questions.forEach { question ->
                when (question.questionType) {
                    ItemType.Select,
                    ItemType.MultiSelect -> {
                        val options =
                            database.streamDataChunk.fetchOptionsForQuestion(
                                id = question.id
                            )
                                .executeAsList()

                        if (options.isEmpty()) {
                            Logger.error(
                                "detect questionnaire data corrupted",
                                QuestionnaireDataCorruptedError(
                                    taskId = taskId,
                                    sectionId = question.section_id,
                                    questionId = question.id
                                )
                            )
                            // Only the question row is removed. The section stays even if this
                            // empties it.
                            database.streamDataChunk.deleteQuestion(question.id)
                        }
                    }

                    ItemType.Text,
                    ItemType.DatePicker,
                    ItemType.TimePicker,
                    ItemType.DateTimePicker -> {}
                }
            }
        }
    }

    /**
     * The query returns one flat row per section, question and option combination. The code below
     * rebuilds the hierarchy by sorting and grouping.
     */
    suspend fun fetchQuestionnaireForm(taskId: String): QuestionnaireForm = withContext(dispatcher) {
        var formName = ""
        // groupBy keeps keys in order of first appearance, so sorting by section order index first
        // makes the sections come out in that order. The same holds for questions within a
        // section.
        val sections = database.streamDataChunk
            .fetchSections(taskId, ::FetchSectionResult)
            .executeAsList()
            .also {
                // first() throws NoSuchElementException when the task has no section rows, so an
                // empty result fails here rather than returning an empty form. The form name is
                // read from the first row.
                formName = it.first().taskName
            }
            .sortedBy { it.sectionOrderIndex }
            .groupBy { it.sectionId }
            .map { (_, rowsForSection) ->
                val questions = rowsForSection
                    .sortedBy { it.questionOrderIndex }
                    .groupBy { it.questionId }
                    .mapNotNull { (_, rowsForQuestion) ->
                        with(rowsForQuestion.first()) {
                            // All rows of one question share its question fields, so those fields
                            // are read from the first row of the group.
                            when (questionType) {
                                // Rows without a question type are skipped
                                null -> null

                                // A missing id or description throws IllegalArgumentException and
                                // fails the whole form. A missing required flag defaults to true,
                                // and the answer starts empty.
                                ItemType.Text -> QuestionnaireForm.Section.TextQuestion(
                                    id = questionId ?: throw IllegalArgumentException("question text id should not be null"),
                                    description = questionDescription ?: throw IllegalArgumentException("question text description should not be null"),
                                    answer = "",
                                    required = questionRequired ?: true
                                )

                                // Each row of the group is one option, ordered by
                                // optionOrderIndex, or by its position in the group when that is
                                // null. Example: rows with indices 2, 0, 1 come out as 0, 1, 2.
                                // Select maps to Single mode and MultiSelect to Multi.
                                ItemType.Select,
                                ItemType.MultiSelect -> QuestionnaireForm.Section.SelectQuestion(
                                    options = rowsForQuestion.mapIndexed { index, row ->
                                        (row.optionOrderIndex?.toInt() ?: index) to QuestionnaireForm.Section.SelectQuestion.SelectOption(
                                            content = row.optionContent ?: throw IllegalArgumentException("select option content should not be null"),
                                            value = row.optionId ?: throw IllegalArgumentException("select option id should not be null"),
                                            isSelected = false,
                                        )
                                    }
                                        .sortedBy { (order, _) ->
                                            order
                                        }
                                        .map { (_, option) ->
                                            option
                                        },
                                    id = questionId ?: throw IllegalArgumentException("question select id should not be null"),
                                    description = questionDescription ?: throw IllegalArgumentException("question select description should not be null"),
                                    mode = if (questionType == ItemType.Select) QuestionnaireForm.Section.SelectQuestion.SelectMode.Single else QuestionnaireForm.Section.SelectQuestion.SelectMode.Multi,
                                    required = questionRequired ?: true,
                                )

                                // The date picker, time picker and date-time picker branches apply
                                // the same null rules as text questions.
                                ItemType.DatePicker -> QuestionnaireForm.Section.DatePicker(
                                    id = questionId ?: throw IllegalArgumentException("question date picker id should not be null"),
                                    description = questionDescription ?: throw IllegalArgumentException("question date picker description should not be null"),
                                    answer = "",
                                    required = questionRequired ?: true
                                )

                                ItemType.TimePicker -> QuestionnaireForm.Section.TimePicker(
                                    id = questionId ?: throw IllegalArgumentException("question date picker id should not be null"),
                                    description = questionDescription ?: throw IllegalArgumentException("question date picker description should not be null"),
                                    answer = "",
                                    required = questionRequired ?: true
                                )

                                ItemType.DateTimePicker -> QuestionnaireForm.Section.DateTimePicker(
                                    id = questionId ?: throw IllegalArgumentException("question date picker id should not be null"),
                                    description = questionDescription ?: throw IllegalArgumentException("question date picker description should not be null"),
                                    answer = "",
                                    required = questionRequired ?: true
                                )
                            }
                        }
                    }

                // Section id, legend and description come from the first row of the group. The
                // questions built above are attached in their sorted order.
                val section = rowsForSection.first().run {
                    QuestionnaireForm.Section(
                        id = sectionId,
                        legend = sectionLegend,
                        description = sectionDescription,
                        questions = questions
                    )
                }

                section
            }

        // A section whose rows all lack a question type still appears here, with an empty question
        // list.
        QuestionnaireForm(
            name = formName,
            sections = sections
        )
    }
    // endregion

    // ======================================================================================
    // region Query Operations
    // ======================================================================================
    fun observeTasks(): Flow<List<ProjectTask>> = database.reminder
        .fetchTaskList(::TaskWithCompletionFetchResult)
        .asFlow()
        .mapToList(dispatcher)
        .map { result ->
            result.groupCompletions()
        }

    /**
     * Re-queries whenever the underlying tables change. distinctUntilChanged drops an emission
     * when the grouped list equals the previous one.
     */
    fun observeTasksByType(taskType: TaskType): Flow<List<ProjectTask>> = database.reminder
        .getTaskListByTaskType(
            type = taskType,
            mapper = ::TaskWithCompletionFetchResult
        )
        .asFlow()
        .mapToList(dispatcher)
        .map { it.groupCompletions() }
        .distinctUntilChanged()

    /**
     * `getTaskById` can return several rows for one task, which `fromCompletions` folds into a
     * single `ProjectTask`.
     */
    suspend fun getTaskById(taskId: String): ProjectTask = withContext(dispatcher) {
        // executeAsList is used because the joined query can yield one row per completion for the
        // same task.
        database.reminder.getTaskById(
            id = taskId,
            mapper = ::TaskWithCompletionFetchResult
        )
            .executeAsList()
            .let { rows ->
                rows.fromCompletions()
            }
    }

    /**
     * Keeps only grouped results that are Itemized, so other ProjectTask kinds under the same
     * parent are dropped from the emission.
     */
    fun observeSubTasks(taskId: String): Flow<List<Itemized>> = database.reminder
        .fetchSubTasks(taskId, ::TaskWithCompletionFetchResult)
        .asFlow()
        .mapToList(dispatcher)
        .map { rows ->
            rows.groupCompletions().filterIsInstance<Itemized>()
        }

    /**
     * Emits a freshly folded task each time the queried tables change. There is no
     * distinctUntilChanged, so identical results can be emitted again.
     */
    fun observeTask(taskId: String): Flow<ProjectTask> = database.reminder
        .getTaskById(
            id = taskId,
            mapper = ::TaskWithCompletionFetchResult,
        )
        .asFlow()
        .mapToList(dispatcher)
        .map { rows ->
            rows.fromCompletions()
        }

    suspend fun deleteAllTasks(): Unit = withContext(dispatcher) {
        // Runs a single query and is not wrapped in a transaction here.
        database.reminder.deleteAllTables()
    }

    /**
     * executeAsOne runs inside map, so it executes in the collector's context rather than on the
     * repository's dispatcher.
     */
    fun observeProjectTasksInitialized(): Flow<Boolean> = database.reminder.isProjectTasksInitialized()
        .asFlow()
        .map { query ->
            query.executeAsOne()
        }

    /**
     * One-shot read of the same query, run on the dispatcher.
     */
    suspend fun isProjectTasksInitialized(): Boolean = withContext(dispatcher) {
        database.reminder.isProjectTasksInitialized().executeAsOne()
    }
    // endregion

    suspend fun checkValidTaskExistByType(taskType: TaskType): Boolean = withContext(dispatcher) {
        // True when the count of tasks matched by the enabled-by-type query is at least one.
        database.reminder
            .countEnabledTaskByTaskType(taskType)
            .executeAsOne() > 0
    }

    /**
     * Re-evaluates the count on each change notification, with executeAsOne running in the
     * collector's context. Equal consecutive results are not filtered out.
     */
    fun observeHasValidTaskByType(taskType: TaskType): Flow<Boolean> =
        database.reminder
            .countEnabledTaskByTaskType(taskType)
            .asFlow()
            .map { query ->
                query.executeAsOne() > 0
            }

    /**
     * Returns the raw count used by the two methods above.
     */
    suspend fun countValidTaskByType(taskType: TaskType): Long = withContext(dispatcher) {
        database.reminder
            .countEnabledTaskByTaskType(taskType)
            .executeAsOne()
    }

    /**
     * Same positive-count rule, but the query matches any type in the list.
     */
    suspend fun checkValidTaskExistByTypeList(taskTypes: List<TaskType>): Boolean = withContext(dispatcher) {
        database.reminder
            .countEnabledTaskByTaskTypeList(taskTypes)
            .executeAsOne() > 0
    }

    suspend fun getInProgressTaskByTaskType(
        taskType: TaskType,
    ): List<ProjectTask> = withContext(dispatcher) {
        // Rows are grouped like the other list queries, so several completion rows for one task
        // yield a single ProjectTask.
        database.reminder.getInProgressTaskListByTaskType(taskType, ::TaskWithCompletionFetchResult).executeAsList().let { rows ->
            rows.groupCompletions()
        }
    }

    /**
     * Flow form of getInProgressTaskByTaskType. Unchanged grouped lists are suppressed by
     * distinctUntilChanged.
     */
    fun observeInProgressTasksByType(
        taskType: TaskType,
    ): Flow<List<ProjectTask>> = database.reminder
        .getInProgressTaskListByTaskType(taskType, ::TaskWithCompletionFetchResult)
        .asFlow()
        .mapToList(dispatcher)
        .map { it.groupCompletions() }
        .distinctUntilChanged()
}
