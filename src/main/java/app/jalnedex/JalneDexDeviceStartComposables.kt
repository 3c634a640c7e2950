/*
 * Supplies row content for buttons typed to JalneDexDeviceStartStore's Start intent, drawing only
 * the spec's text so the label comes straight from the spec.
 */
package app.jalnedex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore

object JalneDexDeviceStartComposables {
    val deviceStartContent: @Composable RowScope.(TextIntentButtonSpec<JalneDexDeviceStartStore.JalneDexDeviceStartIntent.Start>) -> Unit = {
        TextFromSpec(it.textSpec)
    }
}
