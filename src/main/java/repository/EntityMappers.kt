/*
 * Converts remote questionnaire and schedule data objects into local database rows, one extension
 * function per level: schedule item to task, section to section row, question to question row and
 * select option to option row. Each child row stores its parent's id, which the caller passes in
 * while walking down the tree. A section gets the task id, a question gets the section id and an
 * option gets the question id. The functions hold no state and only copy or map fields, so they
 * can be called in any order.
 */
package repository

import app.dto.RemoteTaskContent.Questionnaire
import app.dto.ScheduleItem
import app.model.TaskExtraConfig
import app.tasks2.LocalOption
import app.tasks2.LocalQuestion
import app.tasks2.LocalSection
import app.tasks2.LocalTask

/**
 * The caller supplies the option's position, which becomes order_index as a Long (index 2 becomes
 * 2L), and the owning question's id becomes question_id.
 */
fun Questionnaire.Section.Question.SelectOption.toQuestionEntity(questionId: String, index: Int): LocalOption {
    return LocalOption(
        id = id,
        content = content,
        question_id = questionId,
        order_index = index.toLong()
    )
}

/**
 * Unlike options, a question takes its order from its own index property, not from a parameter.
 * The when has no else branch, so it must cover every question subtype, and each subtype maps to
 * one database.ItemType.
 */
fun Questionnaire.Section.Question.toSectionEntity(sectionId: String): LocalQuestion {
    return LocalQuestion(
        label = label,
        description = description,
        id = id,
        section_id = sectionId,
        order_index = index.toLong(),
        type = when (this) {
            is Questionnaire.Section.Question.MultiSelect -> database.ItemType.MultiSelect
            is Questionnaire.Section.Question.SelectQuestion -> database.ItemType.Select
            is Questionnaire.Section.Question.TextQuestion -> database.ItemType.Text
            is Questionnaire.Section.Question.DatePicker -> database.ItemType.DatePicker
            is Questionnaire.Section.Question.TimeQuestion -> database.ItemType.TimePicker
            is Questionnaire.Section.Question.DateTimePicker -> database.ItemType.DateTimePicker
        },
        required = isRequired
    )
}

/**
 * Copies the section's fields and links the row to its task through taskId. The order comes from
 * the section's own index.
 */
fun Questionnaire.Section.toTaskEntity(taskId: String): LocalSection {
    return LocalSection(
        id = id,
        task_id = taskId,
        legend = legend,
        description = description,
        order_index = index.toLong()
    )
}

/**
 * taskSetId defaults to null, which leaves task_set_id empty. A caller passes an id only when the
 * item belongs to a task set.
 */
fun ScheduleItem.toTaskSetEntity(taskSetId: String? = null): LocalTask {
    val taskType: database.TaskType = when (this) {
        is ScheduleItem.GarminDeviceItem -> database.TaskType.Garmin
        is ScheduleItem.Questionnaire -> database.TaskType.Questionnaire
        is ScheduleItem.TaskSet -> database.TaskType.TaskSet
        is ScheduleItem.Timer -> database.TaskType.Timer
        is ScheduleItem.Todo -> database.TaskType.Todo
        is ScheduleItem.StopwatchGarminStream -> database.TaskType.GarminStreamData
        is ScheduleItem.StopwatchElnoroStream -> database.TaskType.ElnoroStreamData
        is ScheduleItem.StopwatchElnoroLogData -> database.TaskType.ElnoroLogData
    }
    // Elnoro stream and Elnoro log data build the same ElnoroStreamConfig from identical
    // fields. Every other type stores a null config.
    val otherConfig: TaskExtraConfig? = when (this) {
        is ScheduleItem.StopwatchElnoroStream -> {
            TaskExtraConfig.ElnoroStreamConfig(
                rrEnable = content.rrEnable,
                imuEnable = content.imuEnable,
                accEnable = content.accEnable,
                ecgEnable = content.ecgEnable,
                gyroscopeEnable = content.gyroscopeEnable,
                magnetometerEnable = content.magnetometerEnable,
                ecgHz = content.ecgHz,
                imuHz = content.imuHz,
                accHz = content.accHz,
                gyroscopeHz = content.gyroscopeHz,
                magnetometerHz = content.magnetometerHz
            )
        }

        is ScheduleItem.StopwatchElnoroLogData -> {
            TaskExtraConfig.ElnoroStreamConfig(
                rrEnable = content.rrEnable,
                imuEnable = content.imuEnable,
                accEnable = content.accEnable,
                ecgEnable = content.ecgEnable,
                gyroscopeEnable = content.gyroscopeEnable,
                magnetometerEnable = content.magnetometerEnable,
                ecgHz = content.ecgHz,
                imuHz = content.imuHz,
                accHz = content.accHz,
                gyroscopeHz = content.gyroscopeHz,
                magnetometerHz = content.magnetometerHz
            )
        }

        else -> null
    }
    // Only a Garmin stream item yields an accelerometer sampling rate. Every other type, including
    // both Elnoro types whose accHz goes into the extra config instead, gets null.
    val samplingRate = (this as? ScheduleItem.StopwatchGarminStream)?.content?.accHz
    // Elnoro log data gets no time limit, unlike the Elnoro stream.
    val timeLimit = when (this) {
        is ScheduleItem.StopwatchGarminStream -> content.timeLimitSeconds
        is ScheduleItem.StopwatchElnoroStream -> content.timeLimitSeconds
        else -> null
    }
    // Nullable schedule fields are normalised here. A missing scheduleDescription is stored as an
    // empty string, and a scheduleRepeat of null or false is stored as false. A null index stays a
    // null order_index.
    return LocalTask(
        id = id,
        name = content.name,
        description = content.description,
        schedule_description = scheduleDescription ?: "",
        schedule_repeat = scheduleRepeat == true,
        type = taskType,
        task_set_id = taskSetId,
        acc_sampling_rate = samplingRate,
        created_at = createdAt,
        updated_at = updatedAt,
        enabled = enabled,
        order_index = index?.toLong(),
        color = color,
        extra_config_json = otherConfig,
        time_limit_seconds = timeLimit
    )
}
