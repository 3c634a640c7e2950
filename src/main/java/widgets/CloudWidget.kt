/*
 * Renders a full-width vertical stack of banners from a pair of optional cloud states. Each entry
 * that is an Alert or Notice yields a status-bar spacer in its color, followed by a centered row
 * with an icon, optional heading text, body text and an optional button. Null entries fail the
 * type check and draw nothing, so (A, null) shows one banner and (null, null) shows none.
 */
package widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.preview.CloudWidgetStateProvider
import app.timer.openAppSettings
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.SpacerForStatusBar
import app.ui.toComposeColor
import app.widget.CloudWidgetState

@Preview
@Composable
internal fun CloudWidget(
    @PreviewParameter(provider = CloudWidgetStateProvider::class) state : Pair<CloudWidgetState?, CloudWidgetState?>,
    modifier : Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Both states of the pair may be the same event; show each one once.
        state.toList().distinct().forEach { event ->
            if (event is CloudWidgetState.Alert || event is CloudWidgetState.Notice) {
                // The spacer is emitted per banner, so two distinct banners give two tinted
                // spacers, each stacked above its own row.
                SpacerForStatusBar(event.color.toComposeColor())

                CloudWidgetEventContent(event)
            }
        }
    }
}

@Composable
private fun CloudWidgetEventContent(
    event : CloudWidgetState.Banner
) {
    // One value sets the row padding, the gap between the texts and the button's top padding, so
    // changing it moves all three.
    val padding = 8.dp

    Row(
        modifier = Modifier
            .background(event.color.toComposeColor())
            .padding(padding)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With the matching spacer at the end, equal weights split the spare width so the icon and
        // text column sit centered.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(event.icon.drawableResId),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )

        Column(verticalArrangement = Arrangement.spacedBy(padding)) {
            // When the heading text is null, the body content becomes the first line of the
            // column.
            event.text?.let {
                TextFromSpec(it)
            }
            TextFromSpec(event.content)
            event.action?.let {
                // Read inside the let, so the context is looked up only when an action exists; the
                // click is bound to this context's openAppSettings.
                val context = LocalContext.current
                ButtonFromSpec(
                    it,
                    onClick = context::openAppSettings,
                    modifier = Modifier.padding(top = padding, bottom = 4.dp),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
                    content = CloudWidgetSingletons.ButtonContent
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}
