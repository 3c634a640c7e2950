package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.mvi.DexcomWidgetMvi
import app.status.ButtonLabelOf
import app.ui.TextFromSpec

internal object DexcomWidgetSingletons {
    /**
     * The label is only the spec's text; the intent part is not read.
     */
    val DexcomButtonContent : @Composable (RowScope.(it: ButtonLabelOf<DexcomWidgetMvi.Intent>) -> Unit) =
        { TextFromSpec(it.textSpec) }
}
