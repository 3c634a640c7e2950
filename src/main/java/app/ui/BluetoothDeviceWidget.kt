/*
 * Lays out a rounded, bordered card with an icon slot on the left and a vertical stack of title,
 * content and optional footer beside it. The selected flag changes both the card background and
 * the signal strength value handed to the icon.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Displays Bluetooth device properties in a predefined format.
 */
@Composable
fun BluetoothDeviceWidget(
    borderColor: Color,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    icon: @Composable (signalStrength: Float) -> Unit,
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: (@Composable () -> Unit)?
) {
    // Selected cards get a light gray fill; unselected ones stay white.
    val backgroundColor = if (selected) Color(0xFFF6F6F6) else Color.White

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected card passes a dimmed strength of 0.4 to the icon; otherwise it passes the
            // full 1.0.
            val signalStrength = if (selected) 0.4f else 1f
            icon(signalStrength)

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                title()
                content()
                // A null footer adds nothing, leaving only title and content in the column with
                // 8.dp gaps.
                footer?.invoke()
            }
        }
    }
}
