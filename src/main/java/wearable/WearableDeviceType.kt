package wearable

/** The kinds of wearable a participant can pair: the wrist device or the BLE sensor. */
enum class WearableDeviceType {
    Garmin,
    Elnoro,
}
