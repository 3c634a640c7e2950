package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.SetupStartStore
import com.ralvilin.components.jalnedex.SetupStartStore.State as SetupStartState
import com.ralvilin.components.jalnedex.WearableDeviceSetupStart
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType

class LaunchTypePreviewProvider : PreviewParameterProvider<WearableDeviceSetupStart> {

    /**
     * dispatch and handleIntent take a SetupStartStore.UiAction and discard it, and the click
     * handlers do nothing, so each preview stays fixed.
     */
    class LaunchTypePreviewState(val state: SetupStartState) : WearableDeviceSetupStart {
        override fun startSetup() {}
        override fun goBack() {}
        override fun continueSetup() = Unit
        override fun clickClose() = Unit
        override fun clickDismissBluetoothOffDialog() = Unit
        override fun handleIntent(intent: SetupStartStore.UiAction) {}

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun dispatch(uiAction: SetupStartStore.UiAction) {}

    }

    /**
     * Garmin and Elnoro each get the same three cases: ready, loading and unable to continue. The
     * state has no loading flag, so the last two both render the start button disabled. A new
     * wearable type needs all three entries to match this coverage.
     */
    override val values = sequenceOf(
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = true,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = true,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                startButtonEnabled = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
    )
}
