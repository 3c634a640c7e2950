/*
 * Shows an IntentDialog as a Material AlertDialog, or shows nothing when the dialog is null. Each
 * slot (title, text, buttons) is wrapped in PomeloIntentDialogContent, so all of them lay out as
 * centered, full-width columns. The caller's content lambda receives the concrete dialog type and
 * is drawn above the buttons. Clicking a button passes that item's intent to onItemClick, and a
 * dismiss request calls onDismiss. The second composable is marked as a preview and lays the same
 * items out differently.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.devicesetup.preview.TextPreviewProvider
import app.status.IntentDialog

/**
 * A null dialog skips the AlertDialog call entirely, so callers hide the dialog by passing null. D
 * keeps the concrete dialog type for content, while the items yield Intent values.
 */
@Composable
fun <Intent, D : IntentDialog<Intent>> PomeloIntentDialog(
    @PreviewParameter(TextPreviewProvider::class) dialog: D?,
    content: @Composable (D) -> Unit = {},
    onItemClick: (Intent) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    if (dialog != null) {
        AlertDialog(
            onDismissRequest = onDismiss,
            buttons = {
                PomeloIntentDialogContent {
                    content(dialog)
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Items become stacked full-width buttons in the order items() returns
                        // them. The trailing lambda draws text only when the spec is a LabelSpec,
                        // and draws nothing for other spec kinds.
                        dialog.items().forEach { data ->
                            ButtonFromSpec(
                                spec = data.label(),
                                { onItemClick(data.intent) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                            ) { (it as? app.status.ButtonSpec.LabelSpec)?.let { label -> TextFromSpec(label.textSpec) } }
                        }
                    }
                }
            },
            title = {
                PomeloIntentDialogContent {
                    // The title lambda is always supplied, so with no logo the title slot still
                    // holds an empty centered column.
                    dialog.logo()?.let {
                        Image(
                            painter = painterResource(it.drawableResId),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp)
                        )
                    }
                }
            },
            text = {
                PomeloIntentDialogContent {
                    // Subtitle comes before footer, both centered; a null one is simply skipped.
                    dialog.subtitle()?.let { TextFromSpec(it, textAlign = TextAlign.Center) }
                    dialog.footer()?.let { TextFromSpec(it, textAlign = TextAlign.Center) }
                }
            }
        )
    }
}


/**
 * Full-width column that centers its children horizontally. Every slot of both dialogs uses it, so
 * their contents line up the same way.
 */
@Composable
fun PomeloIntentDialogContent(
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * Unlike PomeloIntentDialog, this variant places the buttons side by side inside a bordered row,
 * uses a larger logo and drops the title slot when there is no logo.
 */
@Preview
@Composable
fun <Intent, D : IntentDialog<Intent>> PomeloIntentDialog_legacy(
    @PreviewParameter(TextPreviewProvider::class) dialog: D?,
    content: @Composable (D) -> Unit = {},
    onItemClick: (Intent) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    if (dialog != null) {
        AlertDialog(
            onDismissRequest = onDismiss,
            buttons = {
                PomeloIntentDialogContent {
                    content(dialog)
                    // Converted once and shared by the outer border and every divider, so the
                    // outline and separators always match.
                    val borderColor = dialog.color().toComposeColor()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, borderColor),
                    ) {
                        // weight(1f) gives each item an equal share of the row, so three items
                        // each take a third of the width.
                        dialog.items().forEachIndexed { idx, data ->
                            Row(
                                modifier = Modifier
                                    .width(IntrinsicSize.Min)
                                    .weight(1f),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The rectangular shape keeps buttons flush against the border and
                                // dividers. The empty trailing lambda supplies no custom body.
                                ButtonFromSpec(
                                    spec = data.label(),
                                    onClick = { onItemClick(data.intent) },
                                    modifier = Modifier
                                        .weight(1f),
                                    shape = RectangleShape,
                                ) {}
                                // Separator between adjacent buttons, none after the last one
                                if (idx != dialog.items().lastIndex) {
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .width(1.dp),
                                        color = borderColor,
                                    )
                                }
                            }
                        }
                    }
                }
            },
            title = dialog.logo()?.let {
                {
                    // Runs only when logo() is non-null, because the whole title lambda is built
                    // inside let. Otherwise title is null and AlertDialog gets no title slot.
                    PomeloIntentDialogContent {
                        Image(
                            painter = painterResource(it.drawableResId),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp)
                        )
                    }
                }
            },
            text = {
                PomeloIntentDialogContent {
                    // Unlike the footer, the subtitle here keeps TextFromSpec's default alignment.
                    dialog.subtitle()?.let { TextFromSpec(it) }
                    dialog.footer()?.let { TextFromSpec(it, textAlign = TextAlign.Center) }
                }
            }
        )
    }
}
