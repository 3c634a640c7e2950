package com.garmin.health

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A USB device still in Garmin mode (protocol 255): IOP packets go out on the bulk-out endpoint and
 * come back on bulk-in; the interrupt endpoint signals the device. Built on the bulk helpers of
 * UsbBulkTransferKt.
 */
internal class GarminModeDevice private constructor(
    private val link: Triple<UsbDeviceConnection, UsbInterface, Triple<UsbEndpoint, UsbEndpoint, UsbEndpoint>>
) {
    /** Claims the interface; false when another driver holds it. */
    fun connect(): Boolean = link.connection.claimInterface(link.usbInterface, true)

    /** Sends one packet and returns the device's answer, or null when nothing came back. */
    fun exchange(packet: GarminIopPacket): GarminIopPacket? {
        if (link.sendPacket(packet) < 0) return null
        val bytes = link.readBulk() ?: return null
        if (bytes.size < GarminIopPacket.HEADER_LENGTH) return null
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val length = buffer.getInt(GarminIopPacket.LENGTH_OFFSET).coerceIn(0, bytes.size - GarminIopPacket.HEADER_LENGTH)
        return GarminIopPacket(buffer.getShort(GarminIopPacket.INST_ID_OFFSET), bytes.copyOfRange(GarminIopPacket.HEADER_LENGTH, GarminIopPacket.HEADER_LENGTH + length))
    }

    /** Waits for the device's interrupt that ends the Garmin-mode exchange. */
    fun finish(): Boolean = link.hasPendingInterrupt()

    fun close(): Boolean = link.release()

    companion object {
        @Throws(IOException::class)
        fun openDevice(usbManager: UsbManager, usbDevice: UsbDevice): GarminModeDevice {
            val usbInterface = usbDevice.getInterface(0)
            val endpoints = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
            fun find(type: Int, direction: Int) = endpoints.firstOrNull { it.type == type && it.direction == direction }
                ?: throw IOException("Garmin mode device lacks an endpoint (type $type, direction $direction)")
            val triple = endpointsOf(
                find(UsbConstants.USB_ENDPOINT_XFER_BULK, UsbConstants.USB_DIR_IN),
                find(UsbConstants.USB_ENDPOINT_XFER_BULK, UsbConstants.USB_DIR_OUT),
                find(UsbConstants.USB_ENDPOINT_XFER_INT, UsbConstants.USB_DIR_IN)
            )
            val connection = usbManager.openDevice(usbDevice) ?: throw IOException("Could not open the Garmin mode device")
            return GarminModeDevice(Triple(connection, usbInterface, triple))
        }
    }
}
