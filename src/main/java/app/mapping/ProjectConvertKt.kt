package app.mapping

import app.dto.FetchMetadataResponse
import app.dto.Frequency
import app.dto.ReferenceType
import app.model.ProjectInfo
import app.model.ScheduleConfig
import app.tasks2.LocalProject
import database.DatabaseStatus

/**
 * Every converted project gets id 0L; nothing from the response sets it.
 */
fun FetchMetadataResponse.Metadata.toLocalProject(): LocalProject =
    LocalProject(
        id = 0L,
        name = name,
        description = description,
        investigator = investigator,
        organization = organization,
        contactDescription = contactDescription,
        participantInstructions = participantInstructions,
        status = when (status) {
            // Each remote status maps one-to-one onto the database status of the same name.
            FetchMetadataResponse.Metadata.ProjectStatus.Draft -> DatabaseStatus.Draft
            FetchMetadataResponse.Metadata.ProjectStatus.Completed -> DatabaseStatus.Completed
            FetchMetadataResponse.Metadata.ProjectStatus.Live -> DatabaseStatus.Live
            FetchMetadataResponse.Metadata.ProjectStatus.Deleted -> DatabaseStatus.Deleted
        },
        scheduleConfig = ScheduleConfig(
            frequency = when (scheduleConfig?.frequency) {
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
 * id and scheduleConfig are not carried over to ProjectInfo.
 */
fun LocalProject.toRemoteProject(): ProjectInfo =
    ProjectInfo(
        name = name,
        description = description,
        investigator = investigator,
        organization = organization,
        contactDescription = contactDescription,
        participantInstructions = participantInstructions,
        status = when (status) {
            DatabaseStatus.Draft -> ProjectInfo.Status.Draft
            DatabaseStatus.Completed -> ProjectInfo.Status.Completed
            DatabaseStatus.Live -> ProjectInfo.Status.Live
            DatabaseStatus.Deleted -> ProjectInfo.Status.Deleted
            // A missing local status stays null rather than falling back to a default.
            null -> null
        }
    )
