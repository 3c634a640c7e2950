/*
 * Converts ScheduleComponents to and from JSON text using the default Json configuration. A stored
 * string with keys the serializer does not know, or with invalid JSON, makes decode throw.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import app.model.ScheduleComponents
import kotlinx.serialization.json.Json

class ScheduleComponentsStringAdapter : ColumnAdapter<ScheduleComponents, String> {

    override fun decode(databaseValue: String): ScheduleComponents {
        return Json.decodeFromString(
            deserializer = ScheduleComponents.serializer(),
            string = databaseValue,
        )
    }

    override fun encode(value: ScheduleComponents): String {
        return Json.encodeToString(
            serializer = ScheduleComponents.serializer(),
            value = value,
        )
    }
}
