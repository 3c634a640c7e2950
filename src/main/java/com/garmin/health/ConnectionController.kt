package com.garmin.health

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate

open class ConnectionController : OperationUtil {

    final override fun getConnectionState() = RegistryKeys.instance.get()

    override fun getSession(): AuthStore? {
        return store
    }

    /**
     * Built once, on first access.
     */
    val store by lazy {
        BluetoothPairingSource()
    }

    override suspend fun connectWithState(
        launchConfig: String,
        es: SystemEvent
    ) {
        dispatchRequestImpl(launchConfig, es)
    }

    override suspend fun sendRequest(state: DeviceInfo3) {
        handleDeviceImpl(state)
    }

    open suspend fun transmit(
        state: SetDeviceSettingsManager, options: SettingsOptions
    ) {
        transmitImpl(state, options)
    }

    override fun startOneTimeConnection(connectionId: String, adRssi: Boolean, credentials: PairingCredentials?) {
        // With null credentials, all three aliases are passed as null.
        val candidate = BluetoothDeviceCandidate(
            connectionId,
            credentials?.ltkAlias,
            credentials?.edivAlias,
            credentials?.randAlias,
            true
        )
        connectionManager.connectOnce(candidate, adRssi)
    }

    override fun startPersistentConnection(connectionId: String, gadCreds: PairingCredentials?) {
        connectionManager.connect(
            BluetoothDeviceCandidate(
                connectionId,
                gadCreds?.ltkAlias,
                gadCreds?.edivAlias,
                gadCreds?.randAlias,
                true
            )
        )
    }

    override fun disconnect(connectionId: String) {
        connectionManager.closeConnection(connectionId)
    }

    override fun addListener(callback: DeviceEventListener3) {
        connectionManager.registerCallback(callback)
    }

    override fun removeListener(callback: DeviceEventListener3) {
        connectionManager.unregisterCallback(callback)
    }

    final override fun getDevice(connectionId: String): DeviceInfo3? {
        return registry.findProfileByName(connectionId)
    }

    private suspend fun dispatchRequestImpl(
        launchConfig: String, es: SystemEvent
    ) {
        val authStorage = registry.getCapability(launchConfig, SystemEventSender::class.java)
        // If no SystemEventSender is registered under launchConfig, the event is dropped silently.
        authStorage?.send(es)
    }

    private suspend fun handleDeviceImpl(state: DeviceInfo3) {
        val settings = registry.getCapability(
            state.displayName,
            SetDeviceSettingsManager::class.java
        )
        val options = createConfig(state)
        // Nothing is sent when the device has no settings capability or createConfig returns null,
        // and the caller is not told.
        settings?.let { sm ->
            options?.let {
                transmit(sm, it)
            }
        }
    }

    /**
     * Looked up on every access, not cached.
     */
    open val connectionManager: BluetoothPairingHandler
        get() = ServiceProvider.requireInstance().connectionManager

    open val registry: DeviceRegistry
        get() = ServiceProvider.requireInstance().registry

    private suspend fun transmitImpl(
        state: SetDeviceSettingsManager, options: SettingsOptions
    ) {
        // Golf preload and auto golf upload are always sent as false, whatever the options hold.
        state.updateSettings(
            options.isAutoUploadEnabled(),
            options.isWeatherConditionsEnabled(),
            options.isWeatherAlertsEnabled(),
            isGolfPreloadEnabled = false,
            isAutoGolfUploadEnabled = false
        )
    }

    /**
     * The default is a fresh SettingsOptions for every device; an override returning null skips
     * the settings update.
     */
    open fun createConfig(device: DeviceInfo3): SettingsOptions? {
        return SettingsOptions()
    }
}
