package app.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.widget.CloudWidgetState

/**
 * Preview pairs for the cloud widget: connectivity side first, Bluetooth side second.
 */
class CloudWidgetStateProvider : PreviewParameterProvider<Pair<CloudWidgetState?, CloudWidgetState?>> {
    override val values = sequenceOf(
        CloudWidgetState.Disconnected to null,
        CloudWidgetState.Unstable to CloudWidgetState.Unauthorized,
        null to CloudWidgetState.BluetoothConnected,
    )
}
