package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.OAuthDeviceType
import com.ralvilin.components.jalnedex.SetupOAuthAppContract
import com.ralvilin.components.jalnedex.SetupOAuthAppStore.Intent2
import com.ralvilin.components.jalnedex.SetupOAuthAppStore.State

class ConnectionStatePreviewProvider : PreviewParameterProvider<SetupOAuthAppContract> {

    /**
     * onIntent and the click handlers do nothing, so the preview only ever shows the State it was
     * given.
     */
    class ConnectionStatePreviewState(val state: State) :
        SetupOAuthAppContract {
        override fun onContinueClick() = Unit
        override fun onBackClick() = Unit

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun onIntent(intent: Intent2) {}

    }

    /**
     * Four renders: GarminConnect and Dexcom, each with failed false and failed true. Each OAuth
     * device type is therefore seen in both its normal and failed screen.
     */
    override val values = sequenceOf(
        ConnectionStatePreviewState(
            State(
                deviceType = OAuthDeviceType.GarminConnect,
                failed = false,
            )
        ),
        ConnectionStatePreviewState(
            State(
                deviceType = OAuthDeviceType.GarminConnect,
                failed = true,
            )
        ),
        ConnectionStatePreviewState(
            State(
                deviceType = OAuthDeviceType.Dexcom,
                failed = false,
            )
        ),
        ConnectionStatePreviewState(
            State(
                deviceType = OAuthDeviceType.Dexcom,
                failed = true,
            )
        ),
    )
}
