package app.widget

/**
 * What the cloud banner reports: the connectivity side (Disconnected, Unstable) or the Bluetooth
 * side (Unauthorized, BluetoothConnected) of CloudWidgetStateProvider's pair.
 */
sealed interface CloudWidgetState {
    data object Disconnected : CloudWidgetState
    data object Unstable : CloudWidgetState
    data object Unauthorized : CloudWidgetState
    data object BluetoothConnected : CloudWidgetState
}
