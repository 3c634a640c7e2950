package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.devices.DeviceStore
import com.ralvilin.components.devices.GarminDeviceContract

/**
 * Supplies one preview with every DeviceStore.State flag true. Intents and both actions do
 * nothing, so the state stays fixed.
 */
class DevicesStatePreviewProvider : PreviewParameterProvider<GarminDeviceContract> {
    override val values = sequenceOf(DevicesStatePreviewState(DeviceStore.State(true, true, true, true, true, true)))

    class DevicesStatePreviewState(
        val state: DeviceStore.State
    ) : GarminDeviceContract {
        override val value = MutableValue(state)

        override fun dispatch(intent: DeviceStore.Intent) {

        }

        override fun onPrimaryAction() {

        }

        override fun onSecondaryAction() {

        }

    }
}
