/*
 * Decodes the project metadata answer. Fields with defaults may be missing from the JSON; all
 * others must be present, and status must name a ProjectStatus constant.
 */
package app.dto

import kotlinx.serialization.Serializable

/** Answer of v1/mobile/participant-metadata-fetch: the project the participant joined. */
@Serializable
data class FetchMetadataResponse(
    val metadata: Metadata,
) {
    @Serializable
    data class Metadata(
        val name: String,
        val description: String,
        val investigator: String,
        val organization: String,
        val contactDescription: String? = null,
        val participantInstructions: String? = null,
        val status: ProjectStatus,
        val scheduleConfig: RemoteProjectScheduleConfig? = null,
    ) {
        /**
         * These getters have no backing fields, so serialization skips them.
         */
        val projectName: String get() = name
        val investigatorName: String get() = investigator
        val organizationName: String get() = organization

        @Serializable
        enum class ProjectStatus { Draft, Completed, Live, Deleted }
    }
}
