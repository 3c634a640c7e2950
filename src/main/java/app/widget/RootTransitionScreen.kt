package app.widget

import app.bluetooth.BluetoothState
import app.model.DeviceDisplayInfo
import dev.icerock.moko.resources.ImageResource
import kotlinx.datetime.Instant

/**
 * The Garmin widget's screen as GarminWidgetStateProvider resolves it from pairing, sync,
 * Bluetooth and battery state. Device and last sync are those known when the screen was built.
 */
sealed interface RootTransitionScreen {

    /** Login is required and no setup is pending, or the user is logged out. */
    data object Idle : RootTransitionScreen

    /** Login is required, setup is pending and no device is paired. */
    data object Setup : RootTransitionScreen

    data class Connected(
        val state: State,
        val device: DeviceDisplayInfo?,
        val lastSync: Instant?,
        val lastAttempt: Attempt? = null,
    ) : RootTransitionScreen {

        sealed interface State {
            data object Disconnected : State
            data object SyncFailed : State
            data class Battery(val batteryIcon: ImageResource, val isMockData: Boolean) : State
        }

        /** How the last sync attempt ended; InvalidSyncCycle when the sync cycle is not valid. */
        enum class Attempt { InvalidSyncCycle }
    }

    data class Disconnected(
        val device: DeviceDisplayInfo?,
        val lastSync: Instant?,
        val bluetoothState: BluetoothState,
        val sponsorCallbackUrl: String?,
    ) : RootTransitionScreen

    data class InProgress(
        val device: DeviceDisplayInfo?,
        val lastSync: Instant?,
        val progress: Progress,
    ) : RootTransitionScreen

    data class RecentlySynced(
        val device: DeviceDisplayInfo?,
        val lastSync: Instant?,
    ) : RootTransitionScreen

    /** A running sync step with its fraction done (0 to 1), or a failed start. */
    sealed interface Progress {
        data class Setting(val fraction: Float) : Progress
        data class Syncing(val fraction: Float) : Progress
        data class Uploading(val fraction: Float) : Progress
        data class Failed(val cause: FailCause) : Progress

        enum class FailCause { Rejected }
    }
}
