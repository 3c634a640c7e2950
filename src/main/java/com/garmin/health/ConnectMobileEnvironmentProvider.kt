package com.garmin.health

/**
 * Each getter reads SyncInitializer.getDataCallback() on every access (source is the auth token,
 * isReady means the app is in the background), so environment or token changes
 * apply without rebuilding the loader.
 */
class ConnectMobileEnvironmentProvider : UploadConfigurationLoader.UploadConfigCallback {
    override val environment: ServerEnvironment
        get() {
            return SyncInitializer.getDataCallback().environment
        }
    override val authToken: String?
        get() {
            return SyncInitializer.getDataCallback().source
        }
    override val isBackground: Boolean
        get() {
            return SyncInitializer.getDataCallback().isReady
        }
    override val clientId: String
        get() = "ConnectMobile"
}
