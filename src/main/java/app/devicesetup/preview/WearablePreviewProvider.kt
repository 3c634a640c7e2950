package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.devices.ElnoroDeviceStore
import com.ralvilin.components.devices.ElnoroService

/**
 * Supplies one preview with all three ElnoroDeviceStore.State flags true. Back, refresh and
 * intent do nothing, so the state stays fixed.
 */
class WearablePreviewProvider : PreviewParameterProvider<ElnoroService> {
    override val values = sequenceOf(
        WearablePreviewState(ElnoroDeviceStore.State(true, true, true)),
    )

    class WearablePreviewState(
        val state: ElnoroDeviceStore.State
    ) : ElnoroService {
        override val value = MutableValue(state)

        override fun onBack() {

        }

        override fun onRefresh() {

        }

        override fun onIntent(intent: ElnoroDeviceStore.Intent2) {
        }


    }
}
