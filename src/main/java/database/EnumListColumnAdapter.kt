/*
 * Stores a list of enum values in one TEXT column as a JSON array of their names, with the wrapped
 * EnumColumnAdapter handling each element.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class EnumListColumnAdapter<T : Enum<T>> @PublishedApi internal constructor(
    private val enumColumnAdapter: EnumColumnAdapter<T>,
) : ColumnAdapter<List<T>, String> {

    override fun decode(databaseValue: String): List<T> {
        // A stored name that matches no constant makes that element's decode throw, which fails
        // the whole list.
        return Json.decodeFromString<List<String>>(databaseValue).map {
            enumColumnAdapter.decode(it)
        }
    }

    override fun encode(value: List<T>): String {
        val columnValue = value.map {
            enumColumnAdapter.encode(it)
        }
        // For example, listOf(A, B, A) is stored as ["A","B","A"], keeping order and duplicates,
        // and an empty list is stored as [].
        return Json.encodeToString<List<String>>(columnValue)
    }
}
