package app.jalnedex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore

object JalneDexConnectComposables {
    /**
     * Renders only the spec's text; the type argument limits this to the store's intent buttons.
     */
    val connectButtonContent: @Composable RowScope.(TextIntentButtonSpec<SetupOAuthDeviceStore.Intent>) -> Unit = {
        TextFromSpec(it.textSpec)
    }
}
