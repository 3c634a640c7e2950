package com.garmin.health

/**
 * Each event goes to the transfer manager first, then the listener. If the manager throws, the
 * listener is skipped.
 */
internal class CompositeConnectionListener(
  private val transferManager: FileTransferManager2,
  private val listener: ConnectionEventListener,
) : ConnectionEventListener {
  override fun onItems(info: List<FileInfo2>) {
    transferManager.onItems(info)
    listener.onItems(info)
  }

  override fun onEventA(event: FlagsUpdateEvent) {
    transferManager.onEventA(event)
    listener.onEventA(event)
  }

  override fun onEventB(event: ResourceUpdateEvent) {
    transferManager.onEventB(event)
    listener.onEventB(event)
  }

  override fun onReset() {
    transferManager.onReset()
    listener.onReset()
  }
}
