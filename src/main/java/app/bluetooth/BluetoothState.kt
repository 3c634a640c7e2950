package app.bluetooth

/**
 * The phone's Bluetooth as BluetoothStatusObserver reads it: Unsupported when there is no
 * adapter at all, Unauthorized when the app may not use it.
 */
enum class BluetoothState {
    Disabled,
    Enabled,
    Unsupported,
    Unauthorized;

    fun isConnected(): Boolean = this == Enabled

    /** True when nothing can be scanned or connected over Bluetooth. */
    val isBluetoothInoperative: Boolean
        get() = this != Enabled
}
