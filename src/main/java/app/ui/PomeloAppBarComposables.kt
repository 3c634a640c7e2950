/*
 * Provides a shared app-bar navigation slot that shows an arrow icon, a 6dp gap and a
 * medium-weight "Back" label in one shared blue. It is typed as a RowScope lambda, so it has to be
 * placed where a row scope is supplied, such as an app bar's navigation area.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import vm.AppResources

object PomeloAppBarComposables {
    /**
     * The icon's tint and the label use the same color value, so the two read as one control.
     */
    val appBarNavigationIcon: @Composable (RowScope.() -> Unit) = {
        Icon(painterResource(AppResources.ImageResources.rowArrow.drawableResId), contentDescription = "", tint = Color(0xFF3455F4))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Back", color = Color(0xFF3455F4), fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
}
