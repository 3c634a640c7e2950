package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.DeviceType
import app.model.ScannedDeviceInfo
import vm.AppResources
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.DevicePairingContract
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingIntent
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingViewState
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingViewState.Step
import com.ralvilin.components.jalnedex.SetupDevice

class SetupScreenPreviewProvider : PreviewParameterProvider<DevicePairingContract> {

    /**
     * onIntent and the click handlers are all ignored, so a preview never leaves the step it was
     * built with.
     */
    class SetupScreenPreviewState(val state: PairingViewState) : DevicePairingContract {
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow
        override fun onBackClick() {}
        override fun onIntent(intent: PairingIntent) {}
        override fun onCloseClick() {}
    }

    /**
     * Three renders of the pairing screen, all with the same Vivoactive4 device. The first leaves
     * step at its default. The second uses Step.Device.create for Garmin with isScanning true. The
     * third is Step.Scanned with error explicitly null. The first passes a literal drawable id,
     * while the other two resolve imageLowB.
     */
    override val values = sequenceOf(
        SetupScreenPreviewState(
            PairingViewState(
                selectedDevice = SetupDevice.GarminDevice(
                    deviceInfo = ScannedDeviceInfo(
                        DeviceType.Vivoactive4,
                        "",
                        "Preview Device",
                        null,
                        false,
                        Any(),
                        // drawable resource id
                        2131230925
                    )
                ),
            )
        ),
        SetupScreenPreviewState(
            PairingViewState(
                step = Step.Device.create(
                    WearableDeviceType.Garmin,
                    isScanning = true
                ),
                selectedDevice = SetupDevice.GarminDevice(
                    deviceInfo = ScannedDeviceInfo(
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
                step = Step.Scanned,
                error = null,
                selectedDevice = SetupDevice.GarminDevice(
                    deviceInfo = ScannedDeviceInfo(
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
