package app.palette

import app.color.Color
import app.status.StatusColors

/**
 * The strip colour of each task-set item card, by its position in the list.
 */
object TaskSetContentColors {
    operator fun get(index: Int): Color = StatusColors.colorAt(index)
}
