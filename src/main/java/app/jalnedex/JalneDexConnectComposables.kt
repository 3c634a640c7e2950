package app.jalnedex

import androidx.compose.foundation.layout.z1_2
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore

object JalneDexConnectComposables {
    /**
     * Renders only the spec's text; the type argument limits this to StartClicked buttons.
     */
    val connectButtonContent: @Composable z1_2.(ButtonSpec<SetupOAuthDeviceStore.Intent.StartClicked>) -> Unit = {
        TextFromSpec(it.value)
    }
}
