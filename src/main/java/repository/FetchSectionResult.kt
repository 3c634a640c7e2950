/*
 * Holds one flat record that combines task, section, question and option columns. Each section
 * column is required, and most task columns are, while every question and option column is
 * nullable.
 */
package repository

import database.ItemType
import database.TaskType
import app.theme.Color
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig

/**
 * Because every question and option field may be null, a record can describe a section with no
 * question, or a question with no option. The snake_case fields task_id, section_id and
 * question_id sit beside taskId, sectionId and questionId, and data-class equality compares all of
 * them.
 */
data class FetchSectionResult(

    // ---------- TASK ----------
    val taskId: String,
    val taskName: String,
    val taskDescription: String,
    val scheduleDescription: String,
    val scheduleRepeat: Boolean,
    val taskType: TaskType,
    val taskSetId: String?,
    val accSamplingRate: SamplingRate?,
    val taskCreatedAt: Instant?,
    val taskUpdatedAt: Instant?,
    val taskEnabled : Boolean?,
    val taskOrderIndex : Long?,
    val color : Color?,
    val extraConfig : TaskExtraConfig?,
    val timeLimitSeconds: Long?,

    // ---------- SECTION ----------
    val sectionId: String,
    val task_id: String,
    val sectionLegend: String,
    val sectionDescription: String,
    val sectionOrderIndex: Long,

    // ---------- QUESTION ----------
    val questionId: String?,
    val questionLabel: String?,
    val questionDescription: String?,
    val section_id: String?,
    val questionOrderIndex: Long?,
    val questionType: ItemType?,
    val questionRequired: Boolean?,

    // ---------- OPTION ----------
    val optionId: String?,
    val optionContent: String?,
    val question_id: String?,
    val optionOrderIndex: Long?)
