/*
 * Draws one full-width image from a fixed app resource for the troubleshooting screen.
 */
package app.jalnedex

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import vm.AppResources

object WearableDeviceTroubleshootComposables {
    /**
     * The padding is applied before fillMaxWidth, so the image fills the width left after the 9dp
     * start inset.
     */
    val troubleshootContent: @Composable (String) -> Unit = {
            Image(
                painter = painterResource( AppResources.ImageResources.imageO.drawableResId ),
                contentDescription = "",
                modifier = Modifier.padding(start = 9.dp).fillMaxWidth(),
            )
    }
}
