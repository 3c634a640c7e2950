/*
 * Stores a ProjectScheduleConfig as JSON text in one column using the default Json instance.
 * Decoding runs with default settings, so an unknown key or malformed text throws instead of
 * returning a value.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import app.model.ProjectScheduleConfig
import kotlinx.serialization.json.Json

class ProjectScheduleConfigStringAdapter : ColumnAdapter<ProjectScheduleConfig, String> {

    override fun decode(databaseValue: String): ProjectScheduleConfig {
        return Json.decodeFromString(
            deserializer = ProjectScheduleConfig.serializer(),
            string = databaseValue,
        )
    }

    override fun encode(value: ProjectScheduleConfig): String {
        return Json.encodeToString(
            serializer = ProjectScheduleConfig.serializer(),
            value = value,
        )
    }
}
