package com.garmin.health

/**
 * Each getter reads SyncInitializer.dataCallback on every access, so environment or token changes
 * apply without rebuilding the loader.
 */
class ConnectMobileEnvironmentProvider : UploadConfigurationLoader.UploadConfigCallback {
    override val environment: ServerEnvironment
        get() {
            val env = SyncInitializer.dataCallback.environment
            return env
        }
    override val authToken: String?
        get() {
            val authToken = SyncInitializer.dataCallback.authToken
            return authToken
        }
    override val isBackground: Boolean
        get() {
            val isBackground = SyncInitializer.dataCallback.isBackground
            return isBackground
        }
    override val clientId: String
        get() = "ConnectMobile"
}
