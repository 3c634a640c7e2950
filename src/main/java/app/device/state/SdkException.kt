package app.device.state

/**
 * A throwable Exception outside the DeviceError family.
 */
sealed class SdkException(): Exception() {
    object GenericSdkException: SdkException()
}
