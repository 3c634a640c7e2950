/*
 * Holds one shared button-content lambda that draws only the label's text spec and ignores its row
 * scope.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonLabel
import app.ui.TextFromSpec

object AgreeTOSContentSingletons {
    val buttonContent: @Composable (RowScope, ButtonLabel) -> Unit = { _, label ->
        TextFromSpec(label.textSpec)
    }
}
