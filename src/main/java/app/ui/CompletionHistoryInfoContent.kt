/*
 * Draws a completion-history strip as a single row with a rounded 6dp background in the info's own
 * color. It lays out each history entry in list order as an icon, a thin vertical divider or
 * styled text. Text entries go through TextFromSpec, so they follow the same spec styling and link
 * handling as other text.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.completion.CompletionHistoryInfo

@Composable
fun CompletionHistoryInfoContent(info: CompletionHistoryInfo) {
    // The background color is converted once and reused for the row's rounded background.
    val backgroundColor = info.backgroundColor.toComposeColor()
    Row(
        modifier = Modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items keep their list order, and the row's vertical centering lines up icons, dividers
        // and text of different heights.
        for (item in info.items) {
            when (item) {
                is CompletionHistoryInfo.HistoryItem.IconHistoryItem -> {
                    // Icons and text get 2dp on each side, so two such neighbours end up 4dp
                    // apart.
                    Spacer(modifier = Modifier.width(2.dp))
                    Image(painter = painterResource(item.image.drawableResId), contentDescription = null)
                    Spacer(modifier = Modifier.width(2.dp))
                }
                is CompletionHistoryInfo.HistoryItem.SpacerHistoryItem -> {
                    // A divider takes 6 + 1 + 6 = 13dp of width in total: a 1dp by 12dp bar in the
                    // item's color with 6dp of space on either side.
                    Spacer(modifier = Modifier.width(6.dp))
                    Spacer(
                        modifier = Modifier
                            .size(width = 1.dp, height = 12.dp)
                            .background(color = item.color.toComposeColor())
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                }
                is CompletionHistoryInfo.HistoryItem.Text -> {
                    Spacer(modifier = Modifier.width(2.dp))
                    TextFromSpec(item.text)
                    Spacer(modifier = Modifier.width(2.dp))
                }
            }
        }
    }
}
