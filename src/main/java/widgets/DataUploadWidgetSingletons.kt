/*
 * Holds one shared button-content lambda that draws nothing inside its row scope.
 */
package widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object DataUploadWidgetSingletons {
    val TextButtonContent: @Composable (RowScope.() -> Unit) =
        { }
}
