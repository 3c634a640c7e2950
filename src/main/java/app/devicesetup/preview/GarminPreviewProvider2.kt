package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ralvilin.components.jalnedex.JalneDexDeviceStartContract
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore.JalneDexDeviceStartState

/**
 * Each value below becomes one preview render built from a fixed state, with no store behind it.
 */
class GarminPreviewProvider2 : PreviewParameterProvider<JalneDexDeviceStartContract> {

    /**
     * onIntent and every click handler do nothing, so interacting with a preview never moves it
     * away from the state it was built with.
     */
    class GarminPreviewState(val state: JalneDexDeviceStartState) :
        JalneDexDeviceStartContract {
        override fun onCloseClick() = Unit
        override fun onContinueClick() = Unit
        override fun onBackClick() = Unit
        override fun onDoneClick() = Unit

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun onIntent(intent: JalneDexDeviceStartStore.JalneDexDeviceStartIntent) {}

    }

    /**
     * Two opposite cases: ready to continue with Bluetooth on and not loading, and blocked while
     * loading with Bluetooth off.
     */
    override val values = sequenceOf(
        GarminPreviewState(
            JalneDexDeviceStartState(
                canContinue = true,
                bluetoothEnabled = true,
                isLoading = false
            )
        ),
        GarminPreviewState(
            JalneDexDeviceStartState(
                canContinue = false,
                bluetoothEnabled = false,
                isLoading = true
            )
        )
    )
}
