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

        override fun startScan() = Unit
        override fun stopScan() = Unit
        override fun cancelPairing() = Unit
        override fun pairDevice(identifier: String) = Unit
        override fun retryScan() = Unit
        override fun dispatch(intent: ScanningStore.Intent) = Unit
        override fun openTroubleshoot() = Unit
        override fun goBack() = Unit
        override fun clickBack() = Unit
        override fun clickQuit() = Unit
        override fun clickRetry() = Unit
        override fun clickSyncDevice(scannedDevice: String) = Unit
        override fun clickPairDevice() = Unit
        override fun clickTroubleshoot() = Unit
        override fun handleIntent(intent: ScanningStore.Intent) = Unit
    }

    /**
     * Four Garmin scan renders. The first has Bluetooth off. The second is an active scan. The
     * third is a finished scan listing one unselected Vivosmart 4. The fourth is a failed scan.
     */
    override val values = sequenceOf(
        ScanningPreviewState(
            ScanningStore.State(
                wearableDeviceType = WearableDeviceType.Garmin,
                bluetoothOff = true,
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                wearableDeviceType = WearableDeviceType.Garmin,
                scanning = true,
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                wearableDeviceType = WearableDeviceType.Garmin,
                found = listOf(
                    SetupDevice.Garmin(
                        ScannedDeviceInfo(
                            DeviceType.Vivosmart4,
                            "identifier",
                            displayName = "Vivosmart 4",
                            null,
                            false,
                            Any(),
                            iconResourceId = AppResources.ImageResources.imageLowB.drawableResId
                        )
                    ),
                ),
            )
        ),
        ScanningPreviewState(
            ScanningStore.State(
                wearableDeviceType = WearableDeviceType.Garmin,
                failed = true,
            )
        ),
    )
}
