package app.bluetooth

/**
 * The phone's Bluetooth as BluetoothStatusObserver reads it: Unsupported when there is no
 * adapter at all.
 */
enum class BluetoothState {
    Disabled,
    Enabled,
    Unsupported;

    /** True when nothing can be scanned or connected over Bluetooth. */
    val isBluetoothInoperative: Boolean
        get() = this != Enabled
}
