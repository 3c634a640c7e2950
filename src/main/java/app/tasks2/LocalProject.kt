package app.tasks2

import app.cash.sqldelight.ColumnAdapter
import app.model.ProjectScheduleConfig
import database.ProjectStatus

/**
 * Represents a local version of a project.
 *
 * @property id The unique identifier for the project.
 * @property name The name of the project.
 * @property description The description of the project.
 * @property investigator The investigator of the project.
 * @property organization The organization of the project.
 * @property contact_description The contact description of the project.
 * @property participant_instructions The participant instructions of the project.
 * @property status The status of the project.
 * @property scheduleConfig The schedule configuration of the project.
 */
data class LocalProject(
    val id: kotlin.Long,
    val name: kotlin.String,
    val description: kotlin.String,
    val investigator: kotlin.String,
    val organization: kotlin.String,
    val contact_description: kotlin.String,
    val participant_instructions: kotlin.String,
    val status: database.ProjectStatus?,
    val scheduleConfig: ProjectScheduleConfig?,
) {
    /**
     * Both adapters convert to and from String, so status and scheduleConfig are stored as text
     * columns and must round-trip through these adapters when read back.
     */
    class LocalProjectAdapters(
        val statusAdapter: ColumnAdapter<ProjectStatus, String>,
        val scheduleConfigAdapter: ColumnAdapter<ProjectScheduleConfig, String>,
    )

    /**
     * The text is labelled LocalProjectDescription, not LocalProject, and prints every field,
     * including the full schedule configuration.
     */
    override fun toString(): kotlin.String =
        "LocalProjectDescription(id=$id, name=$name, description=$description, investigator=$investigator, " +
            "organization=$organization, contact_description=$contact_description, " +
            "participant_instructions=$participant_instructions, status=$status, scheduleConfig=$scheduleConfig)"
}
