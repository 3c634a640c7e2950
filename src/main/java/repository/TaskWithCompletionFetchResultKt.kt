/*
 * Turns flat task-and-completion rows into ProjectTask models. groupCompletions splits the rows by
 * taskId and hands each group to fromCompletions. fromCompletions reads the task fields from the
 * group's first row and picks a concrete Task or ProjectTask subtype by its TaskType. Completions
 * come from one of three CompletionTypeMapper strategies, chosen per type. Only the first row's
 * task fields are read, so differing values in later rows are ignored.
 */
package repository

import app.model.GarminTaskSpec
import app.model.Task
import app.model.ProjectTask
import app.model.TaskExtraConfig
import app.model.TaskInfo
import database.TaskType

/**
 * Expects a non-empty list whose rows all share one taskId, because first() throws
 * NoSuchElementException on an empty list. Every branch passes the whole list to the completion
 * mapper, not just the first row.
 */
fun List<TaskWithCompletionFetchResult>.fromCompletions(): ProjectTask {
    val taskId = this.first().taskId
    val first = this.first()

    val taskInfo = TaskInfo(
        id = taskId,
        name = first.name,
        description = first.description,
        schedule = first.scheduleDescription,
        repeating = first.scheduleRepeat,
        createdAt = first.createdAt,
        updatedAt = first.updatedAt
    )
    // The when has no else branch, so every TaskType value needs its own branch here for the code
    // to compile.
    return when (first.type) {
        // In every branch a null enabled value defaults to true.
        TaskType.Timer -> Task.StopWatchTimer(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.ProgressiveTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            orderIndex = first.orderIndex,
            color = first.color
        )
        // The cast throws if extraConfig is null or of another subtype. The log-data branch below
        // casts to the same ElnoroStreamConfig type.
        TaskType.ElnoroStreamData -> Task.StopWatchElnoroStreamData(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.ProgressiveTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            config = first.extraConfig as TaskExtraConfig.ElnoroStreamConfig,
            orderIndex = first.orderIndex,
            color = first.color,
            timeLimitSeconds = first.timeLimitSeconds
        )
        TaskType.ElnoroLogData -> Task.StopWatchElnoroLogData(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.ProgressiveTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            config = first.extraConfig as TaskExtraConfig.ElnoroStreamConfig,
            orderIndex = first.orderIndex,
            color= first.color,
            timeLimitSeconds = first.timeLimitSeconds
        )
        // requireNotNull throws IllegalArgumentException when accSamplingRate is null, so Garmin
        // stream rows must carry a sampling rate. timeLimitSeconds is passed only in the three
        // stream branches.
        TaskType.GarminStreamData -> Task.StopWatchGarminStreamAcc(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.ProgressiveTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            sampleRate = requireNotNull(first.accSamplingRate),
            orderIndex = first.orderIndex,
            color= first.color,
            timeLimitSeconds = first.timeLimitSeconds
        )
        TaskType.Todo -> Task.Todo(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.DirectTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            orderIndex = first.orderIndex,
            color= first.color
        )
        TaskType.Questionnaire -> Task.Questionnaire(
            info = taskInfo,
            rootTaskId = first.taskSetId,
            completions = CompletionTypeMapper.DirectTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true,
            orderIndex = first.orderIndex,
            color= first.color
        )
        // GarminTask takes no rootTaskId, and its spec is built from the task id alone.
        TaskType.Garmin -> ProjectTask.GarminTask(
            info = taskInfo,
            completions = CompletionTypeMapper.ProgressiveTaskCompletionType.mapCompletions(this),
            enabled = first.enabled ?: true ,
            garminTaskSpec = GarminTaskSpec(id = taskId),
            orderIndex = first.orderIndex,
            color= first.color
        )
        // TaskSet is the only type that uses the iteration mapper.
        TaskType.TaskSet -> ProjectTask.TaskSet(
            info = taskInfo,
            completions = CompletionTypeMapper.TaskSetIterationType.mapCompletions(this),
            enabled = first.enabled ?: true,
            orderIndex = first.orderIndex,
            color= first.color
        )
    }
}

fun List<TaskWithCompletionFetchResult>.groupCompletions(): List<ProjectTask> {
    // groupBy keeps taskIds in the order they first appear and keeps row order within each group,
    // so the output follows the input order. An empty input yields an empty list and never calls
    // fromCompletions with an empty group.
    val groupedByTaskId = this.groupBy { it.taskId }

    return groupedByTaskId.map { entry ->
        entry.value.fromCompletions()
    }
}
