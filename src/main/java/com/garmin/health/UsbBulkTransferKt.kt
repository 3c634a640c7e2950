/*
 * Treats an Android USB link as nested Triples. The outer Triple holds the connection, the
 * interface and an inner Triple of bulk-in, bulk-out and interrupt-in endpoints, which endpointsOf
 * builds. Named extension getters read those positions, and the extension functions read, write,
 * poll the interrupt endpoint and release the link.
 */
package com.garmin.health

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface

/**
 * Used as the timeout for bulk reads and writes; the interrupt calls pass 0 instead, which Android
 * treats as no timeout.
 */
private const val TIMEOUT_MS = 1000

/**
 * Argument order matters, because the getters below read first as bulkIn, second as bulkOut and
 * third as interruptIn.
 */
fun endpointsOf(bulkIn: UsbEndpoint, bulkOut: UsbEndpoint,
                interruptIn: UsbEndpoint): Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint> {
  return Triple(bulkIn, bulkOut, interruptIn)
}

val Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>.bulkIn: UsbEndpoint
  get() = first

val Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>.bulkOut: UsbEndpoint
  get() = second

val Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>.interruptIn: UsbEndpoint
  get() = third

/**
 * These three getters apply to the outer Triple: the connection, the interface, then the endpoint
 * Triple.
 */
val Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.connection: UsbDeviceConnection
  get() = first

val Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.usbInterface: UsbInterface
  get() = second

val Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.endpoints: Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>
  get() = third

// Returns null when nothing was read.
fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.readBulk(): ByteArray? {
  val bulkIn = endpoints.bulkIn
  // The buffer is sized to one max packet of bulk-in, so a single call reads at most one packet.
  val buffer = ByteArray(bulkIn.maxPacketSize)
  val bytesRead = connection.bulkTransfer(endpoints.bulkIn,
      buffer, buffer.size, TIMEOUT_MS)

  // Zero and negative results, meaning error or timeout, both give null; for example, 20 bytes
  // read into a 64-byte buffer return a 20-byte copy.
  return if (bytesRead > 0) {
    buffer.copyOf(bytesRead)
  } else {
    null
  }
}

fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.hasPendingInterrupt(): Boolean {
  // Reads into a throwaway buffer, so the interrupt data is dropped; the result is true only when
  // at least one byte arrived.
  val buffer = ByteArray(endpoints.interruptIn.maxPacketSize)
  return connection.bulkTransfer(endpoints.interruptIn, buffer, buffer.size, 0) > 0
}

fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.release(): Boolean {
  // Releases before closing and returns only the release result; close runs even when release
  // returns false.
  val result = connection.releaseInterface(usbInterface)
  connection.close()
  return result
}

/**
 * Returns bulkTransfer's raw count, negative on failure, and fills the caller's buffer.
 */
fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.readInterrupt(interruptBuffer: ByteArray): Int {
  return connection.bulkTransfer(endpoints.interruptIn, interruptBuffer,
      interruptBuffer.size, 0)
}

/**
 * Sends the whole buffer to bulk-out and returns the bytes sent, or a negative value on failure.
 */
fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.bulkWrite(buffer: ByteArray): Int {
  return connection.bulkTransfer(endpoints.bulkOut, buffer,
      buffer.size, TIMEOUT_MS)
}

/**
 * Serializes the packet with toBytes and writes it in one bulkWrite call.
 */
fun Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>.sendPacket(packet: GarminIopPacket): Int {
  return bulkWrite(packet.toBytes())
}
