package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.arkivanov.decompose.value.MutableValue
import com.ralvilin.components.devices.DevicesContract
import com.ralvilin.components.devices.DevicesFeature

/**
 * Supplies one fixed state for previews. Intents and back presses are ignored.
 */
class DevicesPreviewProvider : PreviewParameterProvider<DevicesContract> {
    override val values = sequenceOf(
        DevicesPreviewState(DevicesFeature.State(true, true)),
    )

    class DevicesPreviewState(
        val state: DevicesFeature.State
    ) : DevicesContract {
        override val value = MutableValue(state)

        override fun onIntent(intent: DevicesFeature.Intent) {}

        override fun onBack() {}
    }
}
