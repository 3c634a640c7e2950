package app.jalnedex

import androidx.compose.foundation.layout.z1_2
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore

object JalneDexDeviceStartComposables {
    /**
     * Renders only the spec's text; the type argument limits this to Start buttons.
     */
    val deviceStartContent: @Composable z1_2.(ButtonSpec<JalneDexDeviceStartStore.JalneDexDeviceStartIntent.Start>) -> Unit = {
        TextFromSpec(it.value)
    }
}
