package app.model

/**
 * The project as the app shows it, taken from the stored project description row
 * (see app.mapping.toRemoteProject). Its status serializer is ProjectStatusSerializerInit.
 */
data class ProjectDescription(
    val name: String,
    val description: String,
    val investigator: String,
    val organization: String,
    val contactDescription: String,
    val participantInstructions: String,
    val status: Status?,
) {
    enum class Status { Draft, Completed, Live, Deleted }
}
