/*
 * Device feature that builds a FileTransferManager for each device and, on connection events,
 * attaches a multi-link transfer client to it. It registers itself with the GDI device manager
 * when constructed, so every instance receives connection callbacks. createHandler merges an
 * optional extra listener with the transfer queue. getEntry looks up a device's DeviceFileService
 * capability by connection id, and onEvent builds on that lookup.
 */
package com.garmin.health

import org.slf4j.LoggerFactory

class GdiTransferHelper(
  instance: DeviceSyncRegistry,
) : AbstractDeviceFeature(instance),
  ConnectionEventCallback {
  init {
    GdiClient.requireInstance().deviceManager.addListener(this)
  }

  override fun createHandler(
    deviceInfo: DeviceInfo,
    manager: FileTransferQueue,
    h: ConnectionEventListener?,
  ): DeviceFileService? {
    // With no extra listener only the queue gets events; otherwise both do, with the queue first.
    val eventListener =
      if (h != null) CompositeConnectionListener(
        manager,
        h,
      ) else manager
    return FileTransferManager(eventListener)
  }

  override fun getEntry(connectionId: String): DeviceFileService? =
    try {
      GdiClient.requireInstance().getCapability(
        connectionId,
        DeviceFileService::class.java,
      )
    } catch (e: Exception) {
      null
    }

  override fun onMessage(details: DisconnectionEvent) {
    onDeviceConnected(details.deviceProfile)
  }

  override fun onEvent(details: ConnectionEvent) {
    val s = details.deviceProfile.displayName
    val g = getEntry(s)
    if (g is FileTransferManager) {
      try {
        val bt =
          GdiClient.requireInstance().getCapability(
            s,
            MultiLinkCommunicator::class.java,
          )
        bt?.let {
          g.registerFactory(MultiLinkTransferClient(it))
        } ?: logger.warn("No MultiLinkCommunicator found")
      } catch (e: Exception) {
        logger.error("Failed finding MultiLinkCommunicator", e)
      }
    }
    // Only paired devices are forwarded; a device that is still pairing is logged and skipped.
    if (GdiClient.requireInstance().deviceManager.isPaired(s)) {
      onDeviceDisconnected(details.deviceProfile)
    } else {
      logger.info("Skip connectivity notification for pairing device $s")
    }
  }

  companion object {
    private val logger =
      LoggerFactory.getLogger("CFT#GdiTransferHelper")
  }
}
