/*
 * Wraps an unforeseen failure as a DeviceError whose message may be null.
 */
package app.device.state

data class UnexpectedException(override val message: String?) : DeviceError()
