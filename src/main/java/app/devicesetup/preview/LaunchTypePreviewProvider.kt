package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.SetupStartStore
import com.ralvilin.components.jalnedex.SetupStartStore.SetupStartState
import com.ralvilin.components.jalnedex.SetupStartContract
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType

class LaunchTypePreviewProvider : PreviewParameterProvider<SetupStartContract> {

    /**
     * onIntent takes a SetupStartStore.UiAction and discards it, and the click handlers do
     * nothing, so each preview stays fixed.
     */
    class LaunchTypePreviewState(val state: SetupStartState) : SetupStartContract {
        override fun onStartClick() {}
        override fun onBackClick() {}
        override fun onCloseClick() = Unit

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun onIntent(intent: SetupStartStore.UiAction) {}

    }

    /**
     * Garmin and Elnoro each get the same three cases: ready (canContinue true, not loading),
     * loading, and idle but unable to continue. canContinue true together with isLoading true is
     * never shown. A new wearable type needs all three entries to match this coverage.
     */
    override val values = sequenceOf(
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = true,
                isLoading = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = false,
                isLoading = true,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = false,
                isLoading = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Garmin),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = true,
                isLoading = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = false,
                isLoading = true,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
        LaunchTypePreviewState(
            SetupStartState(
                canContinue = false,
                isLoading = false,
                launchType = LaunchType.WearableDevice(WearableDeviceType.Elnoro),
            )
        ),
    )
}
