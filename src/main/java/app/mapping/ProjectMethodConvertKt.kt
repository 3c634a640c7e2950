/*
 * Converts a fetched project method into a ProjectDetail, copying ids, flags and timestamps and
 * mapping each task entry through toSample.
 */
package app.mapping

import app.dto.RemoteProjectMethod
import app.model.ProjectDetail

internal fun RemoteProjectMethod.toProjectConversion(): ProjectDetail =
    ProjectDetail(
        id = id,
        projectId = projectId,
        workspaceId = workspaceId,
        garminConnectEnable = garminConnectEnable,
        tasks = taskList.map { it.toSample() },
        createdAt = createdAt,
        updatedAt = updateAt
    )
