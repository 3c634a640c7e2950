/*
 * Writes LocalQuestion rows through a SqlDriver and then signals listeners on the localQuestion
 * table; transaction support comes from TransacterImpl.
 */
package app.tasks2

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

class LocalQuestionQueries(
    driver: SqlDriver,
    private val localQuestionAdapter: LocalQuestion.LocalQuestionAdapter,
) : TransacterImpl(driver) {
    /** Inserts or replaces the row and notifies listeners of the localQuestion table. */
    fun insertLocalQuestion(localQuestion: LocalQuestion) {
        // The same numeric identifier is passed to notifyQueries below.
        driver.execute(
            -816329459,
            "INSERT OR REPLACE INTO localQuestion\nVALUES (?, ?, ?, ?, ?, ?, ?)",
            7,
        ) {
            // Indexes are zero-based and follow the VALUES order, which must match the table's
            // column order because the INSERT names no columns.
            bindString(0, localQuestion.id)
            bindString(1, localQuestion.label)
            bindString(2, localQuestion.description)
            bindString(3, localQuestion.section_id)
            bindLong(4, localQuestion.order_index)
            bindString(5, localQuestionAdapter.typeAdapter.encode(localQuestion.type))
            // required is nullable, so a missing value is stored as SQL NULL.
            bindBoolean(6, localQuestion.required)
        }
        notifyQueries(-816329459) { emit ->
            emit("localQuestion")
        }
    }
}
