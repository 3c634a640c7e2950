/*
 * Stores an Instant as whole milliseconds since the Unix epoch, so any sub-millisecond precision
 * is dropped on write.
 */
package database

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

class IdColumnAdapter : ColumnAdapter<Instant, Long> {

    override fun decode(databaseValue: Long): Instant {
        return Instant.fromEpochMilliseconds(databaseValue)
    }

    override fun encode(value: Instant): Long {
        return value.toEpochMilliseconds()
    }
}
