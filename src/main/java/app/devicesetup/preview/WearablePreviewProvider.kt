package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.devices.ElnoroDeviceStore
import com.ralvilin.components.devices.ElnoroDevice

/**
 * Supplies one preview with all three ElnoroDeviceStore.State flags true. Back, dismiss and
 * intent do nothing, so the state stays fixed.
 */
class WearablePreviewProvider : PreviewParameterProvider<ElnoroDevice> {
    override val values = sequenceOf(
        WearablePreviewState(ElnoroDeviceStore.State(true, true, true)),
    )

    class WearablePreviewState(
        val state: ElnoroDeviceStore.State
    ) : ElnoroDevice {
        override val value = MutableValue(state)

        override fun clickBack() {

        }

        override fun onDismissDialog() {

        }

        override fun handleIntent(intent: ElnoroDeviceStore.Intent) {
        }


    }
}
