/*
 * Supplies row content for buttons typed to SetupOAuthAppStore.Intent.Continue, drawing only the
 * spec's text so the label comes straight from the spec.
 */
package app.jalnedex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.SetupOAuthAppStore

object SetupOAuthAppComposables {

    val oAuthAppContent: @Composable RowScope.(TextIntentButtonSpec<SetupOAuthAppStore.Intent.Continue>) -> Unit = {
        TextFromSpec(it.textSpec)
    }
}
