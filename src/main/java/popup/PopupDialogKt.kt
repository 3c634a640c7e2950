/*
 * Draws a modal popup: a dimmed full-screen layer with a centred rounded card that stacks an
 * optional icon, a bold title, a message, a grey divider and caller-supplied buttons from top to
 * bottom. The composable keeps no state and takes no dismiss callback, so closing it is up to the
 * caller, usually through the buttons passed in buttonContent.
 */
package popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.icerock.moko.resources.ImageResource

@Composable
internal fun PopupDialog(
    title: String,
    message: String,
    image: ImageResource? = null,
    buttonContent: @Composable () -> Unit
) {
    // The layer is tinted black at 30% alpha, and its pointer handler ignores every event, so
    // tapping outside the card does nothing.
    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(color = Color.Black.copy(alpha = 0.3f))
                .pointerInput(Unit) {}
    ) {
        // Padding applied after fillMaxWidth insets the card 16dp from each screen edge; with zero
        // elevation, only the dim layer sets it apart.
        Surface(
            modifier =
                Modifier.align(Alignment.Center)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(color = Color.White),
            shape = RoundedCornerShape(20.dp),
            elevation = 0.dp
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With an icon, the title starts 32 + 48 + 30 = 110dp below the card top; without
                // one, it starts 30dp below.
                image?.let {
                    Image(
                        modifier =
                            Modifier.padding(top = 32.dp)
                                .size(48.dp)
                                .align(Alignment.CenterHorizontally),
                        painter = painterResource(it.drawableResId),
                        contentDescription = null,
                    )
                }
                // Chained padding calls add up: 30dp above and 12dp on each side.
                Text(
                    modifier =
                        Modifier.padding(top = 30.dp)
                            .padding(horizontal = 12.dp)
                            .align(Alignment.CenterHorizontally),
                    text = title,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    modifier =
                        Modifier.padding(top = 12.dp)
                            .padding(horizontal = 12.dp)
                            .align(Alignment.CenterHorizontally),
                    text = message,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
                // The divider spans the full card width, with no side padding.
                Divider(
                    modifier = Modifier.padding(top = 22.dp),
                    color = Color(0xFFD4D4D4),
                    thickness = 1.dp
                )
                // Buttons sit flush below the divider with no added spacing, left-aligned unless
                // they fill the width.
                buttonContent()
            }
        }
    }
}
