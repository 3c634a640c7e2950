package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.OAuthDeviceType
import com.ralvilin.components.jalnedex.SetupOAuthDeviceContract
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore.State

class ConnectionChoicePreviewProvider : PreviewParameterProvider<SetupOAuthDeviceContract> {

    /**
     * onIntent and the click handlers do nothing, so a preview cannot start a connection or go
     * back.
     */
    class ConnectionChoicePreviewState(val state: State) :
        SetupOAuthDeviceContract {
        override fun onStartClick() = Unit
        override fun onBackClick() = Unit

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun onIntent(intent: SetupOAuthDeviceStore.Intent2) {}
    }

    /**
     * One render per OAuth device type. Only deviceType is passed, so every other State field
     * keeps its default.
     */
    override val values = sequenceOf(
        ConnectionChoicePreviewState(
            State(
                deviceType = OAuthDeviceType.GarminConnect,
            )
        ),
        ConnectionChoicePreviewState(
            State(
                deviceType = OAuthDeviceType.Dexcom,
            )
        ),
    )
}
