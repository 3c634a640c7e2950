/*
 * Supplies preview states for the Elnoro widget. Each is wrapped in a Value so a preview can pass
 * it wherever the widget reads observable state.
 */
package preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.mvi.ElnoroWidgetStore
import app.widget.WidgetUiState
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value

/**
 * Preview states for the Elnoro widget: each device state, one with upload progress and one with
 * a warning.
 */
class StateProvider : PreviewParameterProvider<Value<ElnoroWidgetStore.State>> {
    /**
     * Each State gets its own MutableValue. Fields not passed keep the defaults State declares;
     * for example, the first sample has no upload progress state set.
     */
    override val values: Sequence<Value<ElnoroWidgetStore.State>> = sequenceOf(
        ElnoroWidgetStore.State(deviceState = ElnoroWidgetStore.State.DeviceState.NoDevice),
        ElnoroWidgetStore.State(
            deviceState = ElnoroWidgetStore.State.DeviceState.Connecting,
            streamDataUploadProgressState = WidgetUiState.Uploading(0.4f),
        ),
        ElnoroWidgetStore.State(
            deviceState = ElnoroWidgetStore.State.DeviceState.Connected,
            streamDataUploadProgressState = WidgetUiState.Warning("Upload paused"),
        ),
    ).map { MutableValue(it) }
}
