/*
 * Renders a settings group as a full-width column: an optional title, then one clickable row per
 * button, each row followed by a 1 dp divider in the group's divider color. Each button's spec
 * goes to ButtonFromSpec, and a click sends that spec's intent to the caller's intentHandler, so
 * this composable keeps no state of its own. A row's leading content depends on the spec's
 * subtype, and every row ends with the button's trailing image pushed to the right edge.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.status.ImageIntentButtonSpec
import app.status.LabelIntentButtonSpec
import app.status.SettingsGroup
import app.status.TextIntentButtonSpec

/**
 * Draws a full-width 1 dp rule that separates one button row from the next.
 */
@Composable
private fun SettingsButtonDivider(color: Color) {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = color,
        thickness = 1.dp,
    )
}

// Content

@Composable
fun <Intent> SettingsGroupContent(
    settingsGroup: SettingsGroup<Intent>,
    intentHandler: (Intent) -> Unit,

    modifier: Modifier = Modifier,
) {
    // The color is converted once, outside the loop, and the same value is reused for every
    // divider.
    val dividerColor = settingsGroup.dividerColor.toComposeColor()

    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // When the group has no title spec, the first button row sits at the very top of the
        // column.
        settingsGroup.titleSpec?.let {
            TextFromSpec(it)
        }

        // Rows appear in the same order as the list of buttons, and each click sends only that
        // button's own intent.
        settingsGroup.buttons.forEach { button ->
            ButtonFromSpec(
                spec = button.spec,
                onClick = { intentHandler(button.spec.intent) },
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The value passed to this content lambda decides the leading content: an
                    // image-only spec shows just its image, a label spec shows an image followed
                    // by text, and a text spec shows just text.
                    when (it) {
                        is ImageIntentButtonSpec<*> ->
                            Image(
                                painter = painterResource(it.image.drawableResId),
                                contentDescription = null,
                            )
                        is LabelIntentButtonSpec<*> -> {
                            Image(
                                painter = painterResource(it.image.drawableResId),
                                contentDescription = null,
                            )
                            TextFromSpec(it.textSpec)
                        }
                        is TextIntentButtonSpec<*> ->
                            TextFromSpec(it.textSpec)
                    }
                    // The weighted spacer takes up all remaining width, so the trailing image
                    // stays at the right end however long the leading content is.
                    Spacer(Modifier.weight(1f))
                    Image(
                        painter = painterResource(button.trailingImage.drawableResId),
                        contentDescription = null,
                    )
                }
            }
            // Every button is followed by a divider, including the last one.
            SettingsButtonDivider(dividerColor)
        }
    }
}
