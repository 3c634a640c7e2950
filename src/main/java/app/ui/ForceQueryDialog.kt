/*
 * Shows a progress dialog while a force query runs, driven only by ForceQueryStore.State.progress.
 * A non-null progress composes PomeloIntentDialog with the fixed ForceQueryProgressDialog spec,
 * which has a title and no buttons, plus a row holding a bar and a percentage label. A null
 * progress composes nothing. Both handlers are empty, so the dialog goes away only when progress
 * returns to null.
 */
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
import app.mvi.ForceQueryStore
import app.status.DialogSpec
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import vm.AppResources

/** The force-query progress dialog: a title and no buttons; the row below carries the progress. */
private object ForceQueryProgressDialog : DialogSpec<Unit>("Uploading data…", null, null, emptyList())

/**
 * The composable holds no state of its own; every visible change comes from the caller recomposing
 * it with a new state.progress.
 */
@Composable
fun ForceQueryDialog(
    state: ForceQueryStore.State
){
    // Nothing is composed while no query runs, so the dialog disappears as soon as state.progress
    // becomes null.
    if(state.progress != null) {
        PomeloIntentDialog(
            ForceQueryProgressDialog,
            content = {
                state.progress.let { progress ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The progress is already the 0–1 fraction the indicator takes.
                        val progressFloat = progress

                        // The bar is drawn in the buttonAccent colour over a white track.
                        val color = AppResources.StringResources.buttonAccent.toComposeColor()

                        // The bar is the only weighted child, so it takes all the width left after
                        // the 16dp gap and the 60dp label; the 0.9 value does not change its size.
                        // The clip rounds both ends.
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

                        // The label truncates instead of rounding: 0.456 becomes 45.6, toInt gives
                        // 45, and the text reads 45%. A progress of 1.0 gives 100%.
                        TextFromSpec(
                            spec = TextSpec("${(progress * 100).toInt()}%", FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontB, TextRole.Footnote2)),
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
