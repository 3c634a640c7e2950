package app.model

/** Devices whose data the backend fetches through an OAuth grant instead of a pairing. */
enum class OAuthDeviceType {
    GarminConnect,
    Dexcom,
}
