/*
 * Writes one option into the localOption table, replacing any row that conflicts on a unique key,
 * then signals queries watching that table.
 */
package app.tasks2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Query for inserting a LocalOption into the database.
 */
public class LocalOptionInsertQuery(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Inserts a LocalOption into the database.
   */
  public fun insertOption(localOption: LocalOption): Unit {
    // Positional VALUES with no column list means the four bind indexes must match the table's
    // column order.
    driver.execute(1_641_122_923, """
    |INSERT OR REPLACE INTO localOption
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, localOption.id)
      bindString(1, localOption.content)
      bindString(2, localOption.question_id)
      bindLong(3, localOption.order_index)
    }
    notifyQueries(1_641_122_923, TableNameEmitter::emitName)
  }

  private object TableNameEmitter {
    fun emitName(emit: (String) -> Unit) {
      emit("localOption")
    }
  }
}
