/*
 * Keeps a single button-content lambda typed for labels carrying the ForceLogoutStore ClickGotIt
 * intent; it renders only the label's text spec.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonLabelOf
import app.ui.TextFromSpec
import onboarding.ForceLogoutStore

object ForceLogoutWarningSingletons {
    val buttonContent: @Composable (
        RowScope,
        ButtonLabelOf<ForceLogoutStore.ForceLogoutIntent.ClickGotIt>,
    ) -> Unit = { _, label ->
        TextFromSpec(label.textSpec)
    }
}
