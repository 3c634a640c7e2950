package app.tasks2

import b8.f_2
import y7.r_2

internal class LocalQuestionQueries(
    driver: f_2,
    private val localQuestionAdapter: LocalQuestion.LocalQuestionAdapter,
) : r_2(driver) {
    /** Inserts or replaces the row and notifies listeners of the localQuestion table. */
    fun insertLocalQuestion(localQuestion: LocalQuestion) {
        // Values are bound by position to seven placeholders with no column list, so the binding
        // order must match the table's column order.
        v().w1(
            -816329459,
            "INSERT OR REPLACE INTO localQuestion\nVALUES (?, ?, ?, ?, ?, ?, ?)",
            7,
        ) {
            e(0, localQuestion.id)
            e(1, localQuestion.label)
            e(2, localQuestion.description)
            e(3, localQuestion.section_id)
            h(4, localQuestion.order_index)
            e(5, localQuestionAdapter.typeAdapter.a(localQuestion.type))
            f(6, localQuestion.required)
        }
        // Uses the same identifier as the statement above.
        w(-816329459) { emit ->
            emit("localQuestion")
        }
    }
}
