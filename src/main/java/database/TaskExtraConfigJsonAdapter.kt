/*
 * Saves TaskExtraConfig as JSON text through the default Json instance, so its serializer alone
 * decides the stored shape. Changing that class can therefore break decoding of rows already
 * written.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import app.model.TaskExtraConfig
import kotlinx.serialization.json.Json

class TaskExtraConfigJsonAdapter : ColumnAdapter<TaskExtraConfig, String> {

    override fun decode(databaseValue: String): TaskExtraConfig {
        return Json.decodeFromString(
            deserializer = TaskExtraConfig.serializer(),
            string = databaseValue,
        )
    }

    override fun encode(value: TaskExtraConfig): String {
        return Json.encodeToString(
            serializer = TaskExtraConfig.serializer(),
            value = value,
        )
    }
}
