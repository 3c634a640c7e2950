package app.model

/** App-level connection state of a wearable, as shown in the UI. */
enum class WearableConnectionState {
    Disconnected,
    Connecting,
    Connected,
}
