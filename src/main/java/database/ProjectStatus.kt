package database

/**
 * Status of the stored project description (localProjectDescription.status).
 */
enum class ProjectStatus {
    Draft,
    Completed,
    Live,
    Deleted,
}
