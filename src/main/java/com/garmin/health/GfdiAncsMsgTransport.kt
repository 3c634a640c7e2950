/*
 * Connects one device's notification traffic to AncsMessageManager, which identifies the device by
 * its display name. Incoming payloads and media requests are passed to the manager, and their
 * errors are logged and swallowed. Data-source and notification-source payloads are routed to the
 * SmartNotificationDataHandler found for a MAC address. onSubscribe registers this instance with
 * the manager along with capabilities chosen from the product number, and onUnsubscribe removes
 * it.
 */
package com.garmin.health

import android.content.Context

class GfdiAncsMsgTransport(
    private val appContext: Context,
    private val deviceInfo: DeviceInfo
) : SmartNotificationDataHandler.NotificationListener, DataChannelListener {

    override fun onDataReceived(payload: ByteArray) {
        try {
            ServiceRegistry.get(AncsMessageManager::class.java)
                .handleMessage(payload, deviceInfo.displayName)
        } catch (e: Throwable) {
            AppLog.logError("GfdiAncsMsgTransport.onGncsMessageReceived", e)
        }
    }

    override suspend fun fetchImage(mediaRequest: GNCSMediaRequest): MediaResponse? {
        AppLog.logDebug("GfdiAncsMsgTransport.onGncsMessageReceived")

        // When the manager throws, the caller gets null instead of an exception.
        return try {
            ServiceRegistry.get(AncsMessageManager::class.java)
                .processMediaRequest(mediaRequest, deviceInfo.displayName)
        } catch (e: Throwable) {
            AppLog.logError("GfdiAncsMsgTransport.onGncsMessageReceived", e)
            null
        }
    }

    override fun onCapabilitiesChanged(deviceCapabilities: List<SyncTaskType>) {
        AppLog.logDebug("GfdiAncsMsgTransport.onCapabilitiesReceived -> calling 'ANCSMessageManager.setDeviceCapabilities'...")

        // Unlike the other forwarders, this call has no try/catch, so a failure from the registry
        // or the manager reaches the caller.
        ServiceRegistry.get(AncsMessageManager::class.java)
            .updateDeviceCapabilities(deviceInfo.displayName, deviceCapabilities)
    }

    override fun onReceive(payload: ByteArray, deviceMacAddress: String) {
        val deviceChannel = findDeviceChannel(deviceMacAddress)

        // With no channel for that MAC address, the payload is dropped without any log.
        deviceChannel?.also {
            AppLog.logDebug("GfdiAncsMsgTransport.sendGncsDataSource -> device [$deviceMacAddress], payload (${HexFormatter.toHexString(payload)})")
            it.sendGncsDataSource(payload)
        }
    }

    override fun onSend(payload: ByteArray, deviceMacAddress: String) {
        val deviceChannel = findDeviceChannel(deviceMacAddress)
        deviceChannel?.sendGncsNotificationSource(payload)
    }

    override fun onSubscribe(request: NotificationSubscriptionMessage) {
        // Only these product numbers get modified-notification updates
        val supportedCapabilities = when (deviceInfo.productNumber) {
            // For example, productNumber 4017 subscribes with MODIFIED_NOTIFICATIONS_AFTER_ADDED,
            // while any other product subscribes with an empty list.
            3851,
            4017,
            4125 -> {
                listOf(SyncTaskType.MODIFIED_NOTIFICATIONS_AFTER_ADDED)
            }
            else -> emptyList()
        }

        ServiceRegistry.get(AncsMessageManager::class.java).subscribe(
            deviceInfo.displayName,
            supportedCapabilities,
            this
        )
    }

    override fun onUnsubscribe(request: NotificationSubscriptionMessage) {
        ServiceRegistry.get(AncsMessageManager::class.java).unsubscribe(deviceInfo.displayName)
    }

    /**
     * A null result makes onReceive and onSend skip sending.
     */
    private fun findDeviceChannel(deviceMacAddress: String): SmartNotificationDataHandler? =
        GdiClient.getInstance(appContext).coreManager
            .getCapability(deviceMacAddress, SmartNotificationDataHandler::class.java)
}
