package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec

internal object CloudWidgetSingletons {
    /**
     * Draws only the spec's label text as the button label.
     */
    val ButtonContent: @Composable (RowScope.(spec: ButtonSpec.LabelSpec) -> Unit) =
        { spec ->
            TextFromSpec(spec.textSpec)
        }
}
