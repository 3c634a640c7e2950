package app.devicesetup.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import wearable.WearableDeviceType
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootStore.Intent
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootStore.State
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshoot

class WearableTypePreviewProvider : PreviewParameterProvider<WearableDeviceTroubleshoot> {

    /**
     * clickClose and clickFlow do nothing, so the troubleshoot preview is static.
     */
    class WearableTypePreviewState(val state: State) :
        WearableDeviceTroubleshoot {
        override fun clickClose() = Unit

        private val stateFlow = com.arkivanov.decompose.value.MutableValue(state)
        override val value get() = stateFlow

        override fun clickFlow(flowIntent: Intent) {}

    }

    /**
     * One troubleshoot render per wearable type, Garmin and Elnoro, with State built from
     * wearableType alone.
     */
    override val values = sequenceOf(
        WearableTypePreviewState(
            State(
                wearableDeviceType = WearableDeviceType.Garmin,
            )
        ),
        WearableTypePreviewState(
            State(
                wearableDeviceType = WearableDeviceType.Elnoro,
            )
        ),
    )
}
