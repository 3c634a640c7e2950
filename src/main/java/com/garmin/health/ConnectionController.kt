/*
 * Connects a device-setup delegate to GdiClient's pairing handler and device registry. Connection
 * calls build a BluetoothDeviceCandidate from optional pairing credentials and pass it to
 * connectionManager. Event and settings requests look up a per-device capability in registry and
 * forward to it. Settings go from sendRequest through createConfig and transmit to the device's
 * SetDeviceSettingsManager, and subclasses may override both managers, transmit and createConfig.
 */
package com.garmin.health

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate

open class ConnectionController : DeviceSetupDelegate {

    final override fun getConnectionState() = DeviceSyncRegistry.getInstance()

    override fun getSession(): AuthStore? {
        return store
    }

    /**
     * Built once on first access, so getSession returns the same instance for the life of this
     * controller.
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

    override suspend fun sendRequest(state: DeviceInfo) {
        handleDeviceImpl(state)
    }

    open suspend fun transmit(
        state: SetDeviceSettingsManager, options: SettingsOptions
    ) {
        transmitImpl(state, options)
    }

    override fun startOneTimeConnection(connectionId: String, adRssi: Boolean, credentials: PairingAuth?) {
        // When credentials is null, all three key fields are null; the pairing call gets null as
        // its third argument.
        val candidate = BluetoothDeviceCandidate(
            connectionId,
            credentials?.ltk,
            credentials?.ediv,
            credentials?.rand,
            true
        )
        connectionManager.blePair(candidate, adRssi, null)
    }

    override fun startPersistentConnection(connectionId: String, gadCreds: PairingAuth?) {
        connectionManager.startConnection(
            BluetoothDeviceCandidate(
                connectionId,
                gadCreds?.ltk,
                gadCreds?.ediv,
                gadCreds?.rand,
                true
            )
        )
    }

    override fun disconnect(connectionId: String) {
        connectionManager.removeDevice(connectionId)
    }

    override fun addListener(callback: ConnectionEventCallback) {
        connectionManager.addListener(callback)
    }

    override fun removeListener(callback: ConnectionEventCallback) {
        connectionManager.removeListener(callback)
    }

    final override fun getDevice(connectionId: String): DeviceInfo? {
        return registry.findProfileByName(connectionId)
    }

    private suspend fun dispatchRequestImpl(
        launchConfig: String, es: SystemEvent
    ) {
        // If the device named by launchConfig has no SystemEventSender capability, the event is
        // dropped without error.
        val authStorage = registry.getCapability(launchConfig, SystemEventSender::class.java)
        authStorage?.send(es)
    }

    private suspend fun handleDeviceImpl(state: DeviceInfo) {
        val settings = registry.getCapability(
            state.displayName,
            SetDeviceSettingsManager::class.java
        )
        val options = createConfig(state)
        // Settings go out only when both the capability and a config exist, so an override of
        // createConfig that returns null skips sending.
        settings?.let { sm ->
            options?.let {
                transmit(sm, it)
            }
        }
    }

    /**
     * This is a getter, not a stored value, so each access goes through
     * GdiClient.requireInstance().
     */
    open val connectionManager: BluetoothPairingHandler
        get() = GdiClient.requireInstance().deviceManager

    open val registry: DeviceRegistry
        get() = GdiClient.requireInstance().coreManager

    private suspend fun transmitImpl(
        state: SetDeviceSettingsManager, options: SettingsOptions
    ) {
        // Live track and its auto start are always sent as false, whatever the options hold.
        state.sendSettings(
            options.autoUpload,
            options.weatherConditions,
            options.weatherAlerts,
            liveTrackEnabled = false,
            liveTrackAutoStartEnabled = false
        )
    }

    open fun createConfig(device: DeviceInfo): SettingsOptions? {
        return SettingsOptions()
    }
}
