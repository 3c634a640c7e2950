package app.maintab.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import app.status.LabelButtonSpec
import app.ui.TextFromSpec

/**
 * Each lambda is held in an object, so every recomposition gets the same instance.
 */
internal object MainTabComposables {

    /** A tab button: its icon above its label. */
    val buttonContent: @Composable RowScope.(LabelButtonSpec) -> Unit = { spec ->
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painter = painterResource(spec.image.drawableResId), contentDescription = null)
            TextFromSpec(spec.textSpec)
        }
    }
}
