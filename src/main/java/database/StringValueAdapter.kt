package database

import app.cash.sqldelight.ColumnAdapter
import ru.a0_2

/**
 * Maps a0_2 to a TEXT column for several tables in DatabaseFactory.
 */
class StringValueAdapter : ColumnAdapter<a0_2, String> {

    override fun decode(databaseValue: String): a0_2 {
        return a0_2.d(databaseValue)
    }

    override fun encode(value: a0_2): String {
        return value.b()
    }
}
