/*
 * Feeds Compose previews two fixed OAuthDeviceAuth objects, one with the success overlay hidden
 * and one with it shown. Each wraps its AuthState in a MutableValue, and openUrl and clickClose do
 * nothing, so neither state ever changes.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.jalnedex.OAuthDeviceAuth
import com.ralvilin.components.jalnedex.AuthStore.AuthState

class GarminPreviewProvider : PreviewParameterProvider<OAuthDeviceAuth> {
    override val values = sequenceOf(
        GarminPreviewState(AuthState(showSuccessOverlay = false)),
        GarminPreviewState(AuthState(showSuccessOverlay = true)),
    )

    class GarminPreviewState(
        val state: AuthState
    ) : OAuthDeviceAuth {
        override val value = MutableValue(state)

        override fun openUrl(url: String) {

        }

        override fun clickClose() {

        }
    }
}
