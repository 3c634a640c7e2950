package com.garmin.health

/**
 * Each getter reads SyncInitializer.getDataCallback() on every access (source is the auth token,
 * isReady means the app is in the background), so environment or token changes
 * apply without rebuilding the loader.
 */
class ConnectMobileEnvironmentProvider : UploadConfigurationLoader.UploadConfigCallback {
    override val environment: ServerEnvironment
        get() {
            val env = SyncInitializer.getDataCallback().environment
            return env
        }
    override val authToken: String?
        get() {
            val authToken = SyncInitializer.getDataCallback().source
            return authToken
        }
    override val isBackground: Boolean
        get() {
            val isBackground = SyncInitializer.getDataCallback().isReady
            return isBackground
        }
    override val clientId: String
        get() = "ConnectMobile"
}
