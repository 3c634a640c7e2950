package app.completion2

import app.model.ActivatableItem
import app.model.TaskIteration

// Returns the active iteration with the latest start date, or null if there is none.
fun List<ActivatableItem>.findLatestActive(): TaskIteration? {
    return this.filterIsInstance<TaskIteration>()
        .takeIf { it.isNotEmpty() }
        ?.filter { it.isActive() }
        ?.takeIf { it.isNotEmpty() }
        ?.reduce { acc, item -> if (acc.startDate < item.startDate) item else acc }
}
