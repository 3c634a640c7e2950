/*
 * Base for device features that holds a settings object and a state listener, both set from
 * outside, and serves them through the DeviceConfig getters. Storage, enablement, timeout and
 * retry values are delegated to DeviceConfig.DefaultConfig. On connection changes, subclasses that
 * call super reach the transfer manager for the device's display name, but only for devices that
 * support priority requests.
 */
package com.garmin.health

abstract class AbstractDeviceFeature(
    val instance: DeviceSyncRegistry
) : DeviceConfig {
    private var config: DataSyncBase? = null
    private var stateListener: BackgroundTransferNotification? = null

    fun setConfig(config: DataSyncBase?) {
        this.config = config
    }

    override fun getStorage(): Clock =
        DeviceConfig.DefaultConfig.defaultStorage(this)

    @androidx.annotation.CallSuper
    open fun onDeviceDisconnected(device: DeviceInfo) {
        // Devices without priority request support skip the transfer manager entirely, and a
        // missing manager is also ignored.
        if (!device.supportsPriorityRequests) {
            return
        }
        instance.getTransferManager(device.displayName)?.onDeviceConnected()
    }

    fun setStateListener(stateListener: BackgroundTransferNotification?) {
        this.stateListener = stateListener
    }

    @androidx.annotation.CallSuper
    open fun onDeviceConnected(device: DeviceInfo) {
        if (!device.supportsPriorityRequests) {
            return
        }
        instance.getTransferManager(device.displayName)?.onDeviceDisconnected()
    }

    /**
     * setConfig must run first. Until then, or after setConfig(null), this throws
     * IllegalAccessException, whereas getConfigOrNull returns null.
     */
    override fun getSettings(): DataSyncBase =
        config ?: throw IllegalAccessException("Attempted to access config without initialize call")

    abstract fun createHandler(
        device: DeviceInfo,
        transferManager: FileTransferQueue,
        connectionEventListener: ConnectionEventListener? = null
    ): DeviceFileService?


    override fun isEnabled(): Boolean =
        DeviceConfig.DefaultConfig.isCompatible(this)

    override fun getCallback(): BackgroundTransferNotification? =
        stateListener

    override fun getTimeoutMs(): Long =
        DeviceConfig.DefaultConfig.getDefaultTimeoutMs(this)


    override fun getRetryCount(): Int =
        DeviceConfig.DefaultConfig.getDefaultLimit(this)

    fun getConfigOrNull() = config

    fun getStateListenerOrNull() = stateListener

    companion object {
        const val TAG_PREFIX = "CFT#"
    }
}
