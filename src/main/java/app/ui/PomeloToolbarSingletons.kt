/*
 * Supplies one shared composable that draws a toolbar button's content in a row, spaced apart
 * horizontally and centred vertically. The spec's type decides the content: an Icon spec adds an
 * image from its drawable resource, and a Label spec adds its label text.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import app.status.ToolbarButtonSpec

/**
 * Composable lambda singletons used by PomeloToolbar.
 */
internal object PomeloToolbarSingletons {
  val toolbarButtonContent: @Composable (RowScope, ToolbarButtonSpec) -> Unit = { _, buttonSpec ->
    Row(
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Icon and label are checked independently
      if (buttonSpec is ToolbarButtonSpec.Icon) {
        // A null content description makes accessibility services skip this image.
        Image(
          contentDescription = null,
          painter = painterResource(buttonSpec.icon.drawableResId),
        )
      }

      // A spec that matches both types shows the icon first, then the label; a spec that matches
      // neither leaves the row empty.
      if (buttonSpec is ToolbarButtonSpec.Label) {
        Text(
          text = buttonSpec.label,
        )
      }
    }
  }
}
