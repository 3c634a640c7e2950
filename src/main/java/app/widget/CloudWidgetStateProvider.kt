/*
 * Turns the connectivity and Bluetooth status flows into one flow of pairs: the network problem
 * comes first and the Bluetooth condition second, each null when its source needs no widget state.
 */
package app.widget

import app.bluetooth.BluetoothState
import app.bluetooth.BluetoothStatusObserver
import connectivity.ConnectivityStatusObserver
import connectivity.ConnectivityStatusObserver.Status as ConnectivityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CloudWidgetStateProvider(
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
) {
    fun observeState(): Flow<Pair<CloudWidgetState?, CloudWidgetState?>> {
        // combine waits until both sources have emitted once, then emits again whenever either
        // changes; Unauthorized is checked before isConnected, so it wins even if the device also
        // counts as connected.
        return combine(connectivityStatusObserver.status, bluetoothStatusObserver.status) { connectivity, bluetooth ->
            when (connectivity) {
                ConnectivityState.Disconnected -> CloudWidgetState.Disconnected
                ConnectivityState.Unstable -> CloudWidgetState.Unstable
                else -> null
            } to when {
                bluetooth == BluetoothState.Unauthorized -> CloudWidgetState.Unauthorized
                bluetooth.isConnected() -> CloudWidgetState.BluetoothConnected
                else -> null
            }
        }
    }
}
