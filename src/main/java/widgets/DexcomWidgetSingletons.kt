package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.mvi.DexcomFeature
import app.status.TypedButtonSpec
import app.ui.TextFromSpec

internal object DexcomWidgetSingletons {
    /**
     * The label is only the spec's content text; the DexcomState part is not read.
     */
    val DexcomButtonContent : @Composable (RowScope.(it: TypedButtonSpec<DexcomFeature.DexcomState>) -> Unit) =
        { TextFromSpec(it.content) }
}
