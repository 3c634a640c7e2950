/*
 * Fans each connection event out to two listeners, the file transfer queue first and then the
 * wrapped listener. The queue's state is therefore updated before the other listener sees the
 * event.
 */
package com.garmin.health

internal class CompositeConnectionListener(
  private val transferManager: FileTransferQueue,
  private val listener: ConnectionEventListener,
) : ConnectionEventListener {
  override fun onConnectionReady(notification: com.garmin.proto.generated.GDICore.ConnectionReadyNotification?) {
    // If the queue throws, the wrapped listener never receives this event; the same holds for
    // every method below.
    transferManager.onConnectionReady(notification)
    listener.onConnectionReady(notification)
  }

  override fun onItems(info: List<TransferRequest>) {
    transferManager.onItems(info)
    listener.onItems(info)
  }

  override fun onFlagsUpdate(event: FlagsUpdateEvent) {
    transferManager.onFlagsUpdate(event)
    listener.onFlagsUpdate(event)
  }

  override fun onResourceUpdate(event: ResourceUpdateEvent) {
    transferManager.onResourceUpdate(event)
    listener.onResourceUpdate(event)
  }

  override fun onReset() {
    transferManager.onReset()
    listener.onReset()
  }
}
