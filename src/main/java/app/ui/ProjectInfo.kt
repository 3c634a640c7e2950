/*
 * Draws a ProjectInfoItem in one of two layouts picked by isExpanded. Expanded stacks an
 * icon-and-title row above the body, and collapsed sets the icon beside a column holding title and
 * body. Only the body gets onClickUrl, so the title has no URL click handling.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.status.ProjectInfoItem

@Composable
fun ProjectInfoItemContent(
    item: ProjectInfoItem,
    onClickUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The passed modifier reaches only the outer container of the chosen branch, so callers style
    // the whole item in either layout.
    if (item.isExpanded) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null icon emits no Image, leaving the title alone in the row, and the null
                // content description marks the image as decorative.
                item.icon?.let { icon ->
                    Image(
                        painter = painterResource(icon.drawableResId),
                        contentDescription = null
                    )
                }
                TextFromSpec(item.title)
            }
            TextFromSpec(item.body, onUrlClick = onClickUrl)
        }

    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            item.icon?.let { icon ->
                Image(
                    painter = painterResource(icon.drawableResId),
                    contentDescription = null
                )
            }

            // Both texts share one centered column to the right of the icon, unlike the expanded
            // layout.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextFromSpec(item.title)
                TextFromSpec(item.body, onUrlClick = onClickUrl)
            }
        }
    }
}
