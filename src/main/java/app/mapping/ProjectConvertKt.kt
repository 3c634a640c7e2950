/*
 * Converts project records between three forms: fetched metadata, the locally stored LocalProject,
 * and the outgoing ProjectDescription. Metadata becomes a LocalProject with id 0, with optional
 * text turned into empty strings and status and schedule enums translated one to one. A
 * LocalProject becomes a ProjectDescription with only its descriptive text and status.
 */
package app.mapping

import app.dto.FetchMetadataResponse
import app.dto.Frequency
import app.dto.ReferenceType
import app.model.ProjectDescription
import app.model.ProjectScheduleConfig as ScheduleConfig
import app.tasks2.LocalProject
import database.ProjectStatus as DatabaseStatus

/**
 * The schedule config object is built even when the metadata has no scheduleConfig; in that case
 * frequency, reference and absoluteReferenceYymmdd are all null.
 */
fun FetchMetadataResponse.Metadata.toLocalProject(): LocalProject =
    LocalProject(
        id = 0L,
        name = name,
        description = description,
        investigator = investigator,
        organization = organization,
        contact_description = contactDescription.orEmpty(),
        participant_instructions = participantInstructions.orEmpty(),
        status = when (status) {
            // This when has no else branch, so each metadata status needs its own mapping here.
            FetchMetadataResponse.Metadata.ProjectStatus.Draft -> DatabaseStatus.Draft
            FetchMetadataResponse.Metadata.ProjectStatus.Completed -> DatabaseStatus.Completed
            FetchMetadataResponse.Metadata.ProjectStatus.Live -> DatabaseStatus.Live
            FetchMetadataResponse.Metadata.ProjectStatus.Deleted -> DatabaseStatus.Deleted
        },
        scheduleConfig = ScheduleConfig(
            frequency = when (scheduleConfig?.frequency) {
                // A missing schedule config or missing frequency both end up as a null frequency;
                // no default is chosen.
                null -> null
                Frequency.Daily -> ScheduleConfig.Frequency.Daily
                Frequency.Weekly -> ScheduleConfig.Frequency.Weekly
            },
            reference = when (scheduleConfig?.reference) {
                null -> null
                ReferenceType.Absolute -> ScheduleConfig.Reference.Absolute
                ReferenceType.Participant -> ScheduleConfig.Reference.Participant
            },
            absoluteReferenceYymmdd = scheduleConfig?.absoluteReferenceYymmdd
        )
    )

/**
 * id and scheduleConfig are not carried over to ProjectDescription.
 */
fun LocalProject.toRemoteProject(): ProjectDescription =
    ProjectDescription(
        name = name,
        description = description,
        investigator = investigator,
        organization = organization,
        contactDescription = contact_description,
        participantInstructions = participant_instructions,
        status = when (status) {
            DatabaseStatus.Draft -> ProjectDescription.Status.Draft
            DatabaseStatus.Completed -> ProjectDescription.Status.Completed
            DatabaseStatus.Live -> ProjectDescription.Status.Live
            DatabaseStatus.Deleted -> ProjectDescription.Status.Deleted
            // A local project may have no status, and it then maps to a null status in the
            // description.
            null -> null
        }
    )
