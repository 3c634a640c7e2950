package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.mvi.ElnoroWidgetStore.Intent
import app.status.ButtonLabelOf
import app.ui.TextFromSpec

/**
 * Button content slots for the widget banner's buttons; both render only the button's text.
 */
object WidgetComposables {

    val buttonContentLambda1: @Composable RowScope.(ButtonLabelOf<Intent>) -> Unit =
        {

            TextFromSpec(it.textSpec)

        }
    val buttonContentLambda2: @Composable RowScope.(ButtonLabelOf<Intent>) -> Unit =
        {
            TextFromSpec(it.textSpec)
        }
}
