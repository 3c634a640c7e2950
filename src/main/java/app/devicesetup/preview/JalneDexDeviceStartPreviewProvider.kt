/*
 * Provides two fixed JalneDexDeviceStartContract objects for Compose previews. GarminPreviewState
 * keeps a JalneDexDeviceStartState in a MutableValue that is read through value. Every callback,
 * dispatch and handleIntent do nothing, so the rendered state never changes.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ralvilin.components.jalnedex.JalneDexDeviceStartContract
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore.JalneDexDeviceStartState

class JalneDexDeviceStartPreviewProvider : PreviewParameterProvider<JalneDexDeviceStartContract> {

    class GarminPreviewState(val state: JalneDexDeviceStartState) :
        JalneDexDeviceStartContract {
        override fun onSetupStarted() = Unit
        override fun onRetry() = Unit
        override fun onSkip() = Unit
        override fun onCancel() = Unit
        override fun clickBack() = Unit
        override fun clickQuit() = Unit
        override fun clickDismissBluetoothOffDialog() = Unit

        /**
         * Built once from the constructor argument, and no method here writes to it.
         */
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        /**
         * There are two intent entry points: dispatch takes JalneDexDeviceStartIntent and
         * handleIntent takes Intent. Both discard their argument.
         */
        override fun dispatch(intent: JalneDexDeviceStartStore.JalneDexDeviceStartIntent) {}
        override fun handleIntent(intent: JalneDexDeviceStartStore.Intent) {}

    }

    /**
     * The two renders sit at opposite ends. The first can continue, with Bluetooth on and nothing
     * loading. The second cannot continue, has Bluetooth off and is loading. All three flags flip
     * together, so no mixed case is shown.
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
