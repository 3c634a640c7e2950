package database

import app.cash.sqldelight.ColumnAdapter
import ru.n_2

/**
 * Used for the time and id columns in DatabaseFactory, stored as Long.
 */
class IdColumnAdapter : ColumnAdapter<n_2, Long> {

    override fun decode(databaseValue: Long): n_2 {
        return n_2.b(databaseValue)
    }

    override fun encode(value: n_2): Long {
        return value.p()
    }
}
