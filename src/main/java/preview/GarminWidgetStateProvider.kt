/*
 * Builds preview inputs for the device widget. It constructs RootTransitionScreen values and
 * converts each through StreamState.from, so previews get the same StreamState type the widget
 * consumes.
 */
package preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.bluetooth.BluetoothState
import app.status.BatteryIcons
import app.widget.RootTransitionScreen
import kotlinx.datetime.Instant
import model.StreamState

/**
 * Preview states for the device widget: one of each state the provider's screens turn into.
 */
class GarminWidgetStateProvider : PreviewParameterProvider<StreamState> {
    /**
     * One fixed instant shared by every sample, so each preview renders the same last-sync time on
     * every run.
     */
    private val lastSync = Instant.fromEpochSeconds(1_700_000_000)

    /**
     * Sequence.map is lazy, so each sample becomes a StreamState only when a preview reads it.
     */
    override val values: Sequence<StreamState> = sequenceOf(
        RootTransitionScreen.Idle,
        RootTransitionScreen.Setup,
        RootTransitionScreen.Connected(RootTransitionScreen.Connected.State.Battery(BatteryIcons.batteryIcon(0.8f), false), null, lastSync),
        RootTransitionScreen.Connected(RootTransitionScreen.Connected.State.Disconnected, null, lastSync),
        RootTransitionScreen.Disconnected(null, lastSync, BluetoothState.Disabled, null),
        RootTransitionScreen.InProgress(null, lastSync, RootTransitionScreen.Progress.Uploading(0.4f)),
        RootTransitionScreen.RecentlySynced(null, lastSync),
    ).map(StreamState::from)
}
