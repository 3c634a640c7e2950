/*
 * Reports a scan failure as a DeviceError with a required, non-null message.
 */
package app.device.state

data class ScanException(override val message: String) : DeviceError()
