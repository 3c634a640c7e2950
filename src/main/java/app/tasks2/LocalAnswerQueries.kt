/*
 * Writes answer rows through a SQLDelight driver, encoding the answer body with the given adapter,
 * then notifies listeners of the localAnswer table.
 */
package app.tasks2

class LocalAnswerQueries(
    driver: app.cash.sqldelight.db.SqlDriver,
    private val localAnswerAdapter: LocalAnswer.AnswerAdapters
) : app.cash.sqldelight.TransacterImpl(driver) {
    fun insert(localAnswer: LocalAnswer) {
        // The statement has no column list, so values bind by position in table order; a
        // conflicting row is replaced instead of failing.
        driver.execute(
            -1975984039,
            "INSERT OR REPLACE INTO localAnswer\nVALUES (?, ?, ?)",
            3
        ) {
            bindString(0, localAnswer.question_id)
            bindString(1, localAnswer.completion_id)
            bindString(2, localAnswerAdapter.resultAdapter.encode(localAnswer.result))
        }
        // Notify queries that read from the localAnswer table
        notifyQueries(-1975984039) { emit -> emit("localAnswer") }
    }
}
