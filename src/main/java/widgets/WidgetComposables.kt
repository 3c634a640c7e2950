package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.mvi.ElnoroWidgetStore.Intent2
import app.status.StatusItem
import app.ui.TextFromSpec

/**
 * Button content slots for primary and secondary status items; both render only the item's label.
 */
object WidgetComposables {

    val buttonContentLambda1: @Composable RowScope.(StatusItem<Intent2.Primary>) -> Unit =
        {

            TextFromSpec(it.label)

        }
    val buttonContentLambda2: @Composable RowScope.(StatusItem<Intent2.Secondary>) -> Unit =
        {
            TextFromSpec(it.label)
        }
}
