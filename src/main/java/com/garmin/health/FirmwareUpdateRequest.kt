/*
 * Holds device XML bytes and a deltas flag as a value whose equality and hash follow the array's
 * contents.
 */
package com.garmin.health

data class FirmwareUpdateRequest(
  val garminDeviceXml: ByteArray,
  val enableDeltas: Boolean = false,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as FirmwareUpdateRequest

    if (!garminDeviceXml.contentEquals(other.garminDeviceXml)) return false
    return enableDeltas == other.enableDeltas
  }

  override fun hashCode(): Int {
    // Content-based hash keeps requests that are equal hashing alike.
    return garminDeviceXml.contentHashCode() * 31 + enableDeltas.hashCode()
  }
}
