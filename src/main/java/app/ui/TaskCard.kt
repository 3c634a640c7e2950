/*
 * Draws a clickable outlined card for a task from a TaskCardContentSpec and a TaskCardStyle. It
 * shows the name, then a row with an optional schedule icon, schedule text and an end-aligned
 * in-progress label, then optional duration progress and completion history. Each optional part is
 * left out when its spec field is null. The accent color appears as a 6dp strip on the leading
 * edge, because the outer row is painted with it and the inner column repaints its own area with
 * the background color.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.timer.TaskDurationWidget
import app.timer.TaskDurationWidgetStyle

@Composable
fun TaskCard(
    contentSpec: TaskCardContentSpec,
    onClick: () -> Unit,
    style: TaskCardStyle,
    modifier: Modifier = Modifier,
) {
    // The content padding is emptied so the accent strip reaches the button's edges instead of
    // sitting inside the default padding.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        border = BorderStroke(1.dp, style.borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = style.backgroundColor,
        ),
        contentPadding = PaddingValues()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(style.accentColor),
            horizontalArrangement = Arrangement.Start,
        ) {
            // This spacer leaves a 6dp gap through which the outer row's accent background shows,
            // so widening it widens the strip.
            Spacer(Modifier.width(6.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(style.backgroundColor)
                    .padding(vertical = 14.dp)
                    .padding(start = 10.dp, end = 18.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                TextFromSpec(contentSpec.nameSpec)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    contentSpec.scheduleIcon?.run {
                        // A null content description means accessibility services skip the icon.
                        Image(painter = painterResource(drawableResId), contentDescription = null)
                    }
                    contentSpec.scheduleSpec?.run {
                        TextFromSpec(this)
                    }
                    // This weighted spacer takes the leftover width, which pushes the in-progress
                    // text to the row's end.
                    Spacer(Modifier.weight(1f))
                    contentSpec.taskSetInProgressSpec?.run {
                        TextFromSpec(this)
                    }
                }
                contentSpec.progress?.also {
                    TaskDurationWidget(it, style = TaskDurationWidgetStyle.SMALL)
                }
                contentSpec.completionHistoryInfo?.also {
                    CompletionHistoryInfoContent(it)
                }
            }
        }
    }
}
