/*
 * Feeds Compose previews of SetupOAuthAppContract with fixed states. ConnectionStatePreviewState
 * wraps a State in a MutableValue that it exposes as value. Its callbacks and dispatch ignore
 * their input, so each preview renders exactly the State it was built with.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.OAuthDeviceType
import com.ralvilin.components.jalnedex.SetupOAuthAppContract
import com.ralvilin.components.jalnedex.SetupOAuthAppStore.Intent
import com.ralvilin.components.jalnedex.SetupOAuthAppStore.State

class ConnectionStatePreviewProvider : PreviewParameterProvider<SetupOAuthAppContract> {

    /**
     * Each instance owns its own MutableValue, so the four previews never share state. Changing
     * one entry in values cannot affect another.
     */
    class ConnectionStatePreviewState(val state: State) :
        SetupOAuthAppContract {
        override fun onNext() = Unit
        override fun onRetry() = Unit
        override fun clickBack() = Unit

        /**
         * The holder is created once for each instance. The value getter returns this same object
         * on every read, and no code here sets a new State on it.
         */
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        /**
         * Intents are dropped, so an intent that would normally change the State leaves the
         * preview as it is.
         */
        override fun dispatch(intent: Intent) {}

    }

    /**
     * Four renders: GarminConnect and Dexcom, each with the app not installed and installed.
     */
    override val values = sequenceOf(
        ConnectionStatePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.GarminConnect,
                isGarminConnectInstalled = false,
            )
        ),
        ConnectionStatePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.GarminConnect,
                isGarminConnectInstalled = true,
            )
        ),
        ConnectionStatePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.Dexcom,
                isGarminConnectInstalled = false,
            )
        ),
        ConnectionStatePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.Dexcom,
                isGarminConnectInstalled = true,
            )
        ),
    )
}
