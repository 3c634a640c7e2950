package com.garmin.health

/**
 * A listener for the results of a device description request.
 */
fun interface DeviceDiscoveryListener {
  /**
   * Will be called on successful completion of the device description request.
   *
   * @param deviceDescriptor The device descriptor found by the request. May not be null.
   */
  fun onResult(deviceDescriptor: DeviceDescriptor)

  /**
   * Will be called on unsuccessful results of your request
   *
   * @param failure the DiscoveryFailure indicating the reason that the request was not successful
   */
  fun onFailure(failure: DiscoveryFailure) {}

  /**
   * @return whether this result listener should be removed
   */
  fun isCancelled(): Boolean = false
}
