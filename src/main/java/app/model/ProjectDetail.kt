/*
 * Holds one project's detail record: its own, project and workspace ids, the garminConnectEnable
 * flag, its task list and creation and update instants.
 */
package app.model

data class ProjectDetail(
    val id: String,
    val projectId: String,
    val workspaceId: String,
    val garminConnectEnable: Boolean,
    val tasks: List<ProjectTask>,
    val createdAt: kotlinx.datetime.Instant,
    val updatedAt: kotlinx.datetime.Instant,
) {
    /**
     * Lists all seven properties in declaration order.
     */
    override fun toString() =
        "ProjectMethod(id=$id, projectId=$projectId, workspaceId=$workspaceId, garminConnectEnable=$garminConnectEnable, tasks=$tasks, createdAt=$createdAt, updatedAt=$updatedAt)"
}
