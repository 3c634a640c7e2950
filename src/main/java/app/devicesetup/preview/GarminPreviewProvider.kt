package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.state2.mutableStateOf
import com.ralvilin.components.jalnedex.AuthContract
import com.ralvilin.components.jalnedex.AuthStore.AuthState

class GarminPreviewProvider : PreviewParameterProvider<AuthContract> {
    /**
     * Covers the success overlay hidden and shown. The URL and back callbacks do nothing in
     * previews.
     */
    override val values = sequenceOf(
        GarminPreviewState(AuthState(showSuccessOverlay = false)),
        GarminPreviewState(AuthState(showSuccessOverlay = true)),
    )

    class GarminPreviewState(
        val state: AuthState
    ) : AuthContract {
        override val value = mutableStateOf(state)

        override fun onUrl(url: String) {

        }

        override fun onBack() {

        }
    }
}
