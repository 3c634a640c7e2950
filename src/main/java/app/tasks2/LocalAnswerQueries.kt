package app.tasks2

class LocalAnswerQueries(
    driver: b8.f_2,
    private val localAnswerAdapter: LocalAnswer.AnswerAdapters
) : y7.r_2(driver) {
    fun insert(localAnswer: LocalAnswer) {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing.
        v().w1(
            -1975984039,
            "INSERT OR REPLACE INTO localAnswer\nVALUES (?, ?, ?)",
            3
        ) {
            // The statement names no columns, so binding order must match the table's.
            e(0, localAnswer.question_id)
            e(1, localAnswer.completion_id)
            e(2, localAnswerAdapter.resultAdapter.a(localAnswer.result))
        }
        // Notify queries that read from the localAnswer table
        w(-1975984039) { emit -> emit("localAnswer") }
    }
}
