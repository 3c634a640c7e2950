/*
 * Supplies three fixed WearableDevicePairing objects for Compose previews of device pairing.
 * SetupScreenPreviewState holds a DevicePairingStore State in a MutableValue returned by value.
 * Its back, start and dispatch methods do nothing, so each preview shows the Step it was built
 * with. Every entry wraps a SetupDevice.Garmin around a ScannedDeviceInfo for the same Vivoactive4
 * device.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.DeviceType
import app.model.ScannedDeviceInfo
import vm.AppResources
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingIntent
import com.ralvilin.components.jalnedex.DevicePairingStore.State as PairingViewState
import com.ralvilin.components.jalnedex.DevicePairingStore.Step
import com.ralvilin.components.jalnedex.SetupDevice
import com.ralvilin.components.jalnedex.WearableDevicePairing

class SetupScreenPreviewProvider : PreviewParameterProvider<WearableDevicePairing> {

    /**
     * The State is taken as given, so the step and device come only from the entries in values.
     */
    class SetupScreenPreviewState(val state: PairingViewState) : WearableDevicePairing {
        /**
         * Each instance creates its own holder from state. Nothing calls its setter, so value
         * keeps returning the State passed to the constructor.
         */
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow
        override fun onBackClicked() {}
        /**
         * Pairing intents are dropped, so a preview never leaves its given Step. For example, the
         * Failed entry stays Failed after any dispatch.
         */
        override fun dispatch(intent: PairingIntent) {}
        /**
         * A no-op, so pressing start in an interactive preview begins no pairing and the
         * default-step render stays unchanged.
         */
        override fun onStartClicked() {}
    }

    /**
     * Three renders of the pairing screen, all with the same Vivoactive4 device. The first leaves
     * step at its default. The second is Step.Paired, the third Step.Failed. All three resolve
     * imageLowB.
     */
    override val values = sequenceOf(
        SetupScreenPreviewState(
            PairingViewState(
                device = SetupDevice.Garmin(
                    ScannedDeviceInfo(
                        DeviceType.Vivoactive4,
                        "",
                        "Preview Device",
                        null,
                        false,
                        Any(),
                        // drawable resource id
                        AppResources.ImageResources.imageLowB.drawableResId
                    )
                ),
            )
        ),
        SetupScreenPreviewState(
            PairingViewState(
                step = Step.Paired,
                device = SetupDevice.Garmin(
                    ScannedDeviceInfo(
                        DeviceType.Vivoactive4,
                        "",
                        "Preview Device",
                        null,
                        false,
                        Any(),
                        AppResources.ImageResources.imageLowB.drawableResId
                    )
                ),
            )
        ),
        SetupScreenPreviewState(
            PairingViewState(
                step = Step.Failed,
                device = SetupDevice.Garmin(
                    ScannedDeviceInfo(
                        DeviceType.Vivoactive4,
                        "",
                        "Preview Device",
                        null,
                        false,
                        Any(),
                        AppResources.ImageResources.imageLowB.drawableResId
                    )
                ),
            )
        )
    )
}
