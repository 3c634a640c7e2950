/*
 * Pairs a device MAC address with a failure code and classifies the failure through
 * DeviceConnectionManager.
 */
package com.garmin.health

data class ConnectionFailureEvent(val macAddress: String, val failureCode: ConnectionFailureCode) {
  val isRecoverable: Boolean
    get() = DeviceConnectionManager.isRecoverableFailure(failureCode)

  /**
   * Fatal here means the code passes the timeout check.
   */
  val isFatal: Boolean
    get() = DeviceConnectionManager.isTimeoutFailure(failureCode)

  override fun toString(): String {
    return "ConnectionFailureEvent[macAddress:$macAddress, failureCode:$failureCode]"
  }
}
