package app.model

import ru.a0_2
import ru.a_2
import ru.n_2

data class DirectTaskCompletion(
    override val id: String,
    override val taskId: String,
    val iterationId: String? = null,
    override val completionDate: n_2 = a_2.b_2.a(),
    override val timezone: a0_2 = a0_2.a(),
) : CompletionRecord, Described {
    /**
     * The iteration id doubles as the description; null without an iteration.
     */
    override val description: String?
        get() = iterationId
}
