package app.device.state

/**
 * Unlike the sibling result types, this is a throwable Exception.
 */
sealed class SdkException(): Exception() {
    object GenericSdkException: SdkException()
}
