/*
 * Bundles icon size, text size and spacing for the duration widgets, with two presets.
 */
package app.timer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

data class TaskDurationWidgetStyle(
    val iconSize: Dp,
    val textSize: TextUnit,
    val spacing: Dp
) {
    companion object {
        val SMALL = TaskDurationWidgetStyle(
            iconSize = 16.dp,
            textSize = 16.sp,
            spacing = 5.dp
        )
        /**
         * LARGE raises every SMALL measure: icon 24 vs 16 dp, text 18 vs 16 sp, gap 9 vs 5 dp.
         */
        val LARGE = TaskDurationWidgetStyle(
            iconSize = 24.dp,
            textSize = 18.sp,
            spacing = 9.dp
        )
    }
}
