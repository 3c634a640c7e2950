/*
 * Supplies row content for buttons typed to SetupStartStore.UiAction.ClickStart, drawing only the
 * spec's text so the label comes straight from the spec.
 */
package app.jalnedex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.SetupStartStore

object WearableDeviceSetupStartComposables {
    val setupStartContent: @Composable RowScope.(TextIntentButtonSpec<SetupStartStore.UiAction.ClickStart>) -> Unit = { it ->
        TextFromSpec(it.textSpec)
    }
}
