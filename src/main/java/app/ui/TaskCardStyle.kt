/*
 * Groups the accent, border and background colors of a task card.
 */
package app.ui

import androidx.compose.ui.graphics.Color

data class TaskCardStyle(
    val accentColor: Color,
    val borderColor: Color,
    val backgroundColor: Color,
)
