/*
 * Supplies Compose preview tooling with two fixed FullTask objects, one for each OAuthDeviceType
 * listed below. Each one exposes its State through a MutableValue that nothing ever updates.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.OAuthDeviceType
import com.ralvilin.components.jalnedex.FullTask
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore.State

class ConnectionChoicePreviewProvider : PreviewParameterProvider<FullTask> {

    /**
     * sendIntent and the click handlers do nothing, so a preview cannot start a connection or go
     * back.
     */
    class ConnectionChoicePreviewState(val state: State) :
        FullTask {
        fun onStartClick() = Unit
        override fun clickBack() = Unit

        /**
         * The State is wrapped once, when the object is built. No method here calls the setter, so
         * every read of value returns the State passed to the constructor.
         */
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun sendIntent(intent: SetupOAuthDeviceStore.Intent) {}
    }

    /**
     * Both entries set only oauthDeviceType, so every other State field keeps its default value.
     * GarminConnect and Dexcom are the only two renders.
     */
    override val values = sequenceOf(
        ConnectionChoicePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.GarminConnect,
            )
        ),
        ConnectionChoicePreviewState(
            State(
                oauthDeviceType = OAuthDeviceType.Dexcom,
            )
        ),
    )
}
