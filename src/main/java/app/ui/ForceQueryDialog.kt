package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.mvi.TaskWithCompletion

@Composable
fun ForceQueryDialog(
    state: TaskWithCompletion.State
){
    // Nothing is composed while there is no task, so the dialog disappears as soon as state.task
    // becomes null.
    if(state.task != null) {
        PomeloIntentDialog(
            state.task,
            content = {
                state.task?.let { task ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Converts the 0–100 percent to the 0–1 fraction the indicator takes. For
                        // example, 45 gives 0.45f.
                        val progressFloat = task.status.progress.percent/100f

                        val color = task.color.toComposeColor()

                        // The weighted bar takes whatever width is left after the fixed 60.dp
                        // label and the 16.dp gap.
                        LinearProgressIndicator(
                            progress = progressFloat,
                            modifier = Modifier
                                .weight(0.9f)
                                .height(12.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp)),
                            color = color,
                            backgroundColor = Color.White
                        )

                        TextFromSpec(
                            spec = task.message,
                            modifier = Modifier.width(60.dp),
                            textAlign = TextAlign.Center
                        )

                    }
                }
            },
            onItemClick = {},
            onDismiss = {}
        )
    }
}
