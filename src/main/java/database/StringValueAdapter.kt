package database

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.TimeZone

/**
 * Maps TimeZone to a TEXT column for several tables in DatabaseFactory.
 */
class StringValueAdapter : ColumnAdapter<TimeZone, String> {

    override fun decode(databaseValue: String): TimeZone {
        return TimeZone.of(databaseValue)
    }

    override fun encode(value: TimeZone): String {
        return value.id
    }
}
