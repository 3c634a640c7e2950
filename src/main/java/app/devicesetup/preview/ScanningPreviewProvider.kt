package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.DeviceType
import app.model.ScannedDeviceInfo
import vm.AppResources
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.ScanningStore
import com.ralvilin.components.jalnedex.SetupDevice
import com.ralvilin.components.jalnedex.WearableDeviceScanning

class ScanningPreviewProvider : PreviewParameterProvider<WearableDeviceScanning> {

    /**
     * Every handler does nothing, including onDeviceSelected, onRetryClick and onSkipClick.
     * Selecting a device, retrying or skipping therefore leaves the shown state unchanged.
     */
    class ScanningPreviewState(
        val state: ScanningStore.State
    ) : WearableDeviceScanning {
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun onBackClick() {}
        override fun onStartClick() {}
        override fun onIntent(intent: ScanningStore.Intent) {}
        override fun onCloseClick() = Unit
        override fun onDeviceSelected(identifier: kotlin.String) = Unit
        override fun onRetryClick() = Unit
        override fun onDoneClick() = Unit
        override fun onSkipClick() = Unit
    }

    /**
     * Four Garmin scan renders. The first has Bluetooth off. The second is an active scan. The
     * third is a finished scan listing one unselected Vivosmart 4: status is null and
     * scanCompleted is true, while scanProgress still reads Scanning. The fourth is a failed scan
     * whose status still reads Scanning.
     */
    override val values = sequenceOf(
        ScanningPreviewState(
            ScanningStore.State(
                step = ScanningStore.State.ScanStep.ScanningGarmin,
                status = ScanningStore.State.ScanStatus.BluetoothOff,
                deviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                step = ScanningStore.State.ScanStep.ScanningGarmin,
                status = ScanningStore.State.ScanStatus.Scanning,
                scanProgress = ScanningStore.State.ScanProgress.Scanning,
                deviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                step = ScanningStore.State.ScanStep.Scanned,
                status = null,
                devices = listOf(
                    ScanningStore.State.Device(
                        selected = false,
                        scanResult = SetupDevice.GarminDevice(
                            deviceInfo = ScannedDeviceInfo(
                                deviceType = DeviceType.Vivosmart4,
                                "identifier",
                                name = "Vivosmart 4",
                                null,
                                false,
                                Any(),
                                imageResource = AppResources.ImageResources.imageLowB.drawableResId
                            )
                        ),
                    )
                ),
                scanProgress = ScanningStore.State.ScanProgress.Scanning,
                scanCompleted = true,
                deviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                step = ScanningStore.State.ScanStep.ScanningGarmin,
                status = ScanningStore.State.ScanStatus.Scanning,
                scanFailed = true,
                deviceType = WearableDeviceType.Garmin,
            )
        ),
    )
}
