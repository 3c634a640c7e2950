/*
 * Holds one shared composable lambda that renders a debug support button spec as text.
 */
package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import widgets2.DebugSupportStore

object DebugContentSingletons {
    /**
     * Reads only the spec's text spec, not its intent.
     */
    val debugButtonLambda: @Composable RowScope.(TextIntentButtonSpec<DebugSupportStore.Intent>) -> Unit =
        {
            TextFromSpec(it.textSpec)
        }
}
