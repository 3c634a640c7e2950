package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec

internal object CloudWidgetSingletons {
    /**
     * Draws only the spec's content text as the button label.
     */
    val ButtonContent: @Composable (RowScope.(spec: ButtonSpec) -> Unit) =
        { spec ->
            TextFromSpec(spec.content)
        }
}
