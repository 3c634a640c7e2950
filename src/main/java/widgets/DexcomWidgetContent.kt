/*
 * Draws a Dexcom status card from the latest state in a Decompose Value, recomposing whenever that
 * state changes. The content's variant sets the elevation and vertical padding, and its specs
 * supply colors, icon, texts and an optional button. A button click does not act itself: it hands
 * the button spec's intent to the caller through onIntent.
 */
package widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.mvi.DexcomWidgetMvi
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor

@Composable
fun DexcomWidgetContent(
    value: Value<DexcomWidgetMvi.State>,
    modifier: Modifier = Modifier,
    onIntent: (DexcomWidgetMvi.Intent) -> Unit = {},
) {
    // Reading the Value through subscribeAsState makes this composable recompose on each new
    // state; when content() yields null the function returns early and emits no UI at all.
    val content = value.subscribeAsState().value.content() ?: return
    // Only the Highlighted variant is raised (2dp); every other variant lies flat.
    val elevation = if(content == DexcomWidgetMvi.State.Content.Highlighted) 2.dp else 0.dp
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        contentColor = content.background.toComposeColor(),
        border = BorderStroke(width = 1.dp, color = content.border.toComposeColor()),
        elevation = elevation
    ) {
        // Compact content uses 8dp vertical padding and all other variants 16dp, with 16dp
        // horizontal padding in every case.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(content.background.toComposeColor())
                .padding(horizontal = 16.dp)
                .padding(
                    vertical = if(content == DexcomWidgetMvi.State.Content.Compact) 8.dp else 16.dp
                ),
        ) {
            Image(
                painter = painterResource(content.icon.drawableResId),
                contentDescription = ""
            )
            // weight(1f) gives the text column all width left after the icon and the optional
            // button, so long text wraps instead of pushing the button off the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The title is optional and skipped when null; the description is always drawn.
                content.title?.let {
                    TextFromSpec(
                        spec = it,
                    )
                }
                TextFromSpec(
                    spec = content.description,
                )
            }

            // When button() returns null no button is drawn; otherwise a click forwards the spec's
            // own intent, so the state decides what action the click sends.
            content.button()?.let {
                ButtonFromSpec(
                    spec = it,
                    onClick = { onIntent(it.intent) },
                    modifier = Modifier.height(34.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    content = DexcomWidgetSingletons.DexcomButtonContent,
                )
            }
        }
    }
}
