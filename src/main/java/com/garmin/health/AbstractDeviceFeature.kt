package com.garmin.health

/**
 * getSettings throws until setConfig supplies a non-null config; the state listener is optional
 * and is exposed as callback.
 */
abstract class AbstractDeviceFeature(
    val instance: DeviceSyncRegistry
) : DeviceConfig {
    private var config: CoreTransferConfiguration? = null
    private var stateListener: BackgroundTransferNotification? = null

    fun setConfig(config: CoreTransferConfiguration?) {
        this.config = config
    }

    override val storage: Clock
        get() = super.storage

    @androidx.annotation.CallSuper
    open fun onDeviceDisconnected(device: MfgDeviceInfo) {
        // Devices without priority request support are ignored, and a missing transfer manager for
        // the display name is skipped.
        if (!supportsPriorityRequests(device)) {
            return
        }
        instance.getTransferManager(device.displayName)?.onDeviceConnected()
    }

    fun setStateListener(stateListener: BackgroundTransferNotification?) {
        this.stateListener = stateListener
    }

    @androidx.annotation.CallSuper
    open fun onDeviceConnected(device: MfgDeviceInfo) {
        if (!supportsPriorityRequests(device)) {
            return
        }
        instance.getTransferManager(device.displayName)?.onDeviceDisconnected()
    }

    /**
     * Throws instead of returning null; use getConfigOrNull to check without throwing.
     */
    override fun getSettings(): CoreTransferConfiguration =
        config ?: throw IllegalAccessException("Attempted to access config without initialize call")

    abstract fun createHandler(
        device: MfgDeviceInfo,
        transferManager: TransferManager,
        connectionEventListener: ConnectionEventListener? = null
    ): IDeviceFileService<*>?


    override val isEnabled: Boolean
        get() = super.isEnabled

    override val callback: BackgroundTransferNotification?
        get() = stateListener

    override val timeoutMs: Long
        get() = super.timeoutMs


    override val retryCount: Int
        get() = super<DeviceConfig>.retryCount

    fun getConfigOrNull() = config

    fun getStateListenerOrNull() = stateListener

    companion object {
        const val TAG_PREFIX = "CFT#"
    }
}
