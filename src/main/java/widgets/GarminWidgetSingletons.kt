package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec

internal object GarminWidgetSingletons {
    /**
     * Draws only the spec's label text as the button label.
     */
    val GarminButtonContent : @Composable (RowScope.(it: ButtonSpec.LabelSpec) -> Unit) =
        { TextFromSpec(it.textSpec) }
}
