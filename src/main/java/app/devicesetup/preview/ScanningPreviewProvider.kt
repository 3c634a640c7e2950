/*
 * Builds four fixed WearableDeviceScanning objects for Compose previews of a Garmin scan.
 * ScanningPreviewState takes a State, wraps it in WearableDeviceScanningStore.UiState, and holds
 * that wrapper in a MutableValue read through value. Every scan, pairing, navigation and intent
 * method returns Unit without acting, so a preview cannot start a scan, pair a device or move to
 * another step.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.DeviceType
import app.model.ScannedDeviceInfo
import vm.AppResources
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore.State
import com.ralvilin.components.jalnedex.SetupDevice
import com.ralvilin.components.jalnedex.WearableDeviceScanning

class ScanningPreviewProvider : PreviewParameterProvider<WearableDeviceScanning> {

    /**
     * The constructor State is not exposed directly. value yields a UiState built from it, so a
     * screen reading value sees the wrapper, while state stays available only as a plain property.
     */
    class ScanningPreviewState(
        val state: State
    ) : WearableDeviceScanning {
        /**
         * The UiState is built once at construction from the val state. value therefore always
         * carries that same wrapped State, and no call below replaces it.
         */
        private val stateFlow = com.arkivanov.decompose.value.MutableValue(WearableDeviceScanningStore.UiState(state))
        override val value get() = stateFlow

        override fun startScan() = Unit
        override fun stopScan() = Unit
        override fun cancelPairing() = Unit
        /**
         * pairDevice and clickSyncDevice each take a String and ignore it. Even the scanned
         * device's "identifier" in the third entry leads to no pairing or sync.
         */
        override fun pairDevice(identifier: String) = Unit
        override fun retryScan() = Unit
        /**
         * dispatch and handleIntent accept the same WearableDeviceScanningStore.Intent type and
         * both drop it. No intent-driven step or status change ever reaches the rendered State.
         */
        override fun dispatch(intent: WearableDeviceScanningStore.Intent) = Unit
        override fun openTroubleshoot() = Unit
        override fun goBack() = Unit
        override fun clickBack() = Unit
        override fun clickQuit() = Unit
        override fun clickRetry() = Unit
        override fun clickSyncDevice(scannedDevice: String) = Unit
        override fun clickPairDevice() = Unit
        override fun clickTroubleshoot() = Unit
        override fun handleIntent(intent: WearableDeviceScanningStore.Intent) = Unit
    }

    /**
     * Four Garmin scan renders. The first has Bluetooth off. The second is an active scan. The
     * third is a finished scan listing one unselected Vivosmart 4: status is null while phase
     * still reads Scanning. The fourth is a failed scan whose status still reads Scanning.
     */
    override val values = sequenceOf(
        ScanningPreviewState(
            State(
                step = State.Step.ScanningGarmin,
                status = State.ScanStatus.BluetoothOff,
                wearableDeviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            State(
                step = State.Step.ScanningGarmin,
                status = State.ScanStatus.Scanning,
                phase = State.ScanPhase.Scanning,
                wearableDeviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            State(
                step = State.Step.Scanned,
                status = null,
                devices = listOf(
                    State.DeviceItem(
                        device = SetupDevice.Garmin(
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
                        paired = false,
                    )
                ),
                phase = State.ScanPhase.Scanning,
                wearableDeviceType = WearableDeviceType.Garmin,
            )
        ),
        ScanningPreviewState(
            State(
                step = State.Step.ScanningGarmin,
                status = State.ScanStatus.Scanning,
                hasError = true,
                wearableDeviceType = WearableDeviceType.Garmin,
            )
        ),
    )
}
