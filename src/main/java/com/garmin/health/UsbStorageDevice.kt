/*
 * Opens a USB mass-storage device and reads its FAT volume. mount checks permission, then
 * initFilesystem opens the connection, claims the interface, wraps the endpoints in a SCSI block
 * device and reads the volume. close works only after a successful mount, since the connection is
 * lateinit.
 */
package com.garmin.health

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.annotation.RequiresApi
import java.io.IOException

@RequiresApi(26)
internal class UsbStorageDevice(
    private val usbManager: UsbManager,
    private val usbDevice: UsbDevice,
    private val msInterface: UsbInterface,
    private val inEndpoint: UsbEndpoint,
    private val outEndpoint: UsbEndpoint
) {
    /**
     * Set only in initFilesystem; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var usbDeviceConnection: UsbDeviceConnection

    private lateinit var blockDevice: BlockDevice

    internal lateinit var fatFilesystem: FatVolume

    fun close() {
        usbDeviceConnection.close()
    }

    private fun initFilesystem() {
        usbDeviceConnection = usbManager.openDevice(usbDevice)
        // Passing true for force detaches any kernel driver bound to the interface; a refused
        // claim stops the mount with an IOException.
        if (!usbDeviceConnection.claimInterface(msInterface, true)) {
            throw IOException("Error claiming device interface...")
        }

        blockDevice = ScsiBlockDeviceByteWrapper(
            AndroidScsiBlockDevice(
                usbDeviceConnection, msInterface, inEndpoint, outEndpoint
            )
        )
        // A null result from FatVolume.readVolume means no readable volume.
        fatFilesystem = FatVolume.readVolume(blockDevice!!) ?: throw IOException(
            "Couldn't load filesystem."
        )
    }

    fun mount() {
        if (usbManager.hasPermission(usbDevice)) {
            initFilesystem()
        } else {
            throw IllegalStateException("Could not access USB Device, check pemrissions.")
        }
    }
}
