/*
 * Feeds Compose previews a single fixed DevicesMainComponent: its value holds a DevicesStore.State
 * built from two true arguments, and handleIntent and clickBack do nothing, so the previewed state
 * never changes.
 */
package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.devices.DevicesMainComponent
import com.ralvilin.components.devices.DevicesStore

class DevicesPreviewProvider : PreviewParameterProvider<DevicesMainComponent> {
    override val values = sequenceOf(
        DevicesPreviewState(DevicesStore.State(true, true)),
    )

    class DevicesPreviewState(
        val state: DevicesStore.State
    ) : DevicesMainComponent {
        override val value = MutableValue(state)

        override fun handleIntent(intent: DevicesStore.Intent) {}

        override fun clickBack() {}
    }
}
