/*
 * Renders popup dialogs with either one confirm action or a cancel/confirm pair. Each composable
 * pulls its texts from an ActionDialog or TwoButtonDialog model and hands its button area to
 * PopupDialog as trailing content. Click callbacks are passed straight through, and no state is
 * kept here, so dismissing or acting on the dialog is left to the caller.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.completion.ActionDialog
import app.completion.TwoButtonDialog
import popup.PopupDialog

@Composable
fun <T> OneButtonDialog(
    dialog: ActionDialog<T>,
    onClickConfirm: () -> Unit) {
    // The content is force-unwrapped, so a model with null content throws a NullPointerException
    // during composition. Callers must supply non-null content.
    PopupDialog(
        title = dialog.title,
        message = dialog.content!!,
        image = dialog.image
    ) {
        // The clickable modifier sits on the full-width box rather than on the text, so a tap
        // anywhere across the white strip triggers the confirm callback.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(Color.White)
                .clickable(
                    onClick = { onClickConfirm() }
                )
        ) {
            // Text inside the clickable box acts as the confirm button
            Text(
                text = dialog.buttonText,
                modifier = Modifier.padding(top = 18.dp, bottom = 16.dp)
                    .align(Alignment.Center),
                color = Color(0xff3455f4),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
fun <T> TwoButtonsDialog(
    dialog: TwoButtonDialog<T>,
    onClickCancel: () -> Unit,
    onClickConfirm: () -> Unit) {
    // Unlike the one-button variant, no image is passed here, and the content is force-unwrapped
    // in the same way.
    PopupDialog(
        title = dialog.title,
        message = dialog.content!!
    ) {
        // IntrinsicSize.Min limits the row to its children's minimum intrinsic height. Without it,
        // the divider's fillMaxHeight could stretch to the full height the popup allows instead of
        // matching the buttons.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically) {

            // Both buttons use weight(1f), so they split the width left over after the 1dp divider
            // equally. The left button cancels and shows the secondary text.
            Button(
                onClick = onClickCancel,
                modifier = Modifier.weight(1f)
                    .background(Color.White),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                content = {
                    Text(
                        text = dialog.secondaryButtonText,
                        modifier = Modifier.padding(top = 18.dp, bottom = 16.dp),
                        color = Color(0xff3455f4),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            )

            Divider(modifier = Modifier.fillMaxHeight().width(1.dp),
                color = Color(0xFFd4d4d4)
            )

            // The right button confirms and shows the primary text, mirroring the cancel button's
            // styling.
            Button(
                onClick = onClickConfirm,
                modifier = Modifier.weight(1f)
                    .background(Color.White),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                content = {
                    Text(
                        text = dialog.primaryButtonText,
                        modifier = Modifier.padding(top = 18.dp, bottom = 16.dp),
                        color = Color(0xff3455f4),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            )

        }
    }
}
