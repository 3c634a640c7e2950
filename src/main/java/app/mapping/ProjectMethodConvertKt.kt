package app.mapping

import app.dto.RemoteProjectMethod
import app.model.ProjectDetail

/**
 * Each task goes through toSample; an empty task list gives an empty list.
 */
fun RemoteProjectMethod.toProjectConversion(): ProjectDetail =
    ProjectDetail(
        id = idValue,
        name = name,
        description = description,
        garminConnectEnabled = garminConnectEnabled,
        tasks = taskList.map { it.toSample() },
        createdAt = createdAt,
        updatedAt = updatedAt
    )
