/*
 * Opens an attached USB device as FAT mass storage and, if it looks like a Garmin volume, builds a
 * device object from the device XML file on it. openDevice first picks the mass-storage interface
 * and its in and out endpoints. It then mounts the filesystem, checks the volume label and the
 * top-level folder, and reads the XML bytes from that folder. Each path returns a pair of a title
 * or error message and a device that is null on failure. Once the storage object exists, every
 * failure closes it, while on success the device takes over closing it.
 */
package com.garmin.health

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Built only through openDevice, where the Garmin folder it finds becomes the root exposed as a
 * MassStorageUsbFile.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class GarminMassStorageDevice private constructor(
  rootDirectory: FatDirectoryEntry,
  usbId: Int,
  deviceXmlBytes: ByteArray,
  closeOperation: Runnable
) :
  AbstractGarminUsbDevice(
    usbId,
    deviceXmlBytes,
    MassStorageUsbFile(rootDirectory),
    closeOperation
  ) {
  companion object {
    private val logger = LogbackLoggerFactory.findLogger(GarminMassStorageDevice::class.java.simpleName)

    private fun disconnectMsd(msd: UsbStorageDevice) {
      msd.close()
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun openDevice(
      device: UsbDevice,
      activityContext: Context
    ): Pair<String, GarminMassStorageDevice?> {
      val fallbackTitle = device.productId.toString()
      val manager = activityContext.getSystemService(Context.USB_SERVICE) as? UsbManager
      if (manager != null) {
        // Only the first interface reporting the mass-storage class is used, and any others are
        // ignored.
        val interfaces = (0 until device.interfaceCount).map { device.getInterface(it) }
        val usbInterface = interfaces.firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE }
          ?: return Pair("No Mass Storage Interface", null)
        var endpoints = Pair<UsbEndpoint?, UsbEndpoint?>(null, null)
        // If several endpoints share a direction, the last one seen wins.
        for (i in 0 until usbInterface.endpointCount) {
          val endpoint = usbInterface.getEndpoint(i)
          when (endpoint.direction) {
            UsbConstants.USB_DIR_IN -> {
              endpoints = endpoints.copy(first = endpoint)
            }
            UsbConstants.USB_DIR_OUT -> {
              endpoints = endpoints.copy(second = endpoint)
            }
            else -> logger.error("Possible error in Mass Storage configuration, Found extra endpoints.")
          }
        }
        // When both are null the two sides compare equal, so an interface with no endpoints gets
        // the "none found" message, while having just one of them gives the "either" message.
        if (endpoints.first == null || endpoints.second == null) {
          return Pair(
            if (endpoints.second == endpoints.first) {
              "No Usb Endpoints Found in Mass Storage Configuration"
            } else {
              "Either Usb Mass Storage In, or Out, Endpoint Not Found"
            },
            null
          )
        }
        val usbStorage = UsbStorageDevice(
          manager, device, usbInterface, endpoints.first!!, endpoints.second!!
        )
        // Mount errors are logged and not rethrown. The close attempt is also wrapped, so a
        // failing close cannot replace the error result.
        if (runCatching { usbStorage.mount() }.onFailure {
            logger.error("Some error occurred initializing Mass Storage Filesystem", it)
          }.isFailure) {
          // A mount that failed before the connection was opened has nothing to close.
          runCatching { disconnectMsd(usbStorage) }
          return Pair("Initializing Mass Storage FS Failed", null)
        }
        // The label is trimmed of spaces and control characters (anything up to ' ') before a
        // case-insensitive compare with vendorName.
        if (!vendorName.equals(
            usbStorage.fatFilesystem.volumeLabel.trim { it <= ' ' },
            ignoreCase = true
          )
        ) {
          disconnectMsd(usbStorage)
          return Pair("Garmin mass storage volume not found...!", null)
        }
        val garminDirectory = usbStorage.fatFilesystem.rootDirectory.getDirectories().firstOrNull {
          brandName.equals(it.fullName, ignoreCase = true)
        } ?: run {
          disconnectMsd(usbStorage)
          return Pair("Garmin root directory not found...!", null)
        }
        try {
          garminDirectory.getFiles().firstOrNull {
            deviceXmlName.equals(it.fullName, ignoreCase = true)
          }?.let { fatFileEntry ->
            // Try to read device parameters
            try {
              val deviceXml = fatFileEntry.openStream()
              // The lambda becomes the device's close operation, so from here the device owns the
              // storage connection. The finally block closes the XML stream whether construction
              // succeeds or throws.
              val garminDevice = try {
                GarminMassStorageDevice(
                  garminDirectory,
                  device.deviceId,
                  deviceXml.readBytes()
                ) {
                  disconnectMsd(usbStorage)
                }
              } finally {
                deviceXml.close()
              }
              return Pair(garminDevice.modelName(), garminDevice)
            } catch (e: Exception) {
              // Read or construction failures end here, and the storage is closed because no
              // device took ownership of it.
              logger.error(
                "Failed attempting to read and parse GarminDevice.xml for device information.",
                e
              )
              disconnectMsd(usbStorage)
              return Pair("Failed to Parse Garmin Device XML!", null)
            }
          }
        } catch (t: Exception) {
          // Catches errors from listing the folder's files, which fall outside the inner read's
          // handler.
          logger.error("Some irregular exception occurred while attempting to open Mass Storage device.", t)
          disconnectMsd(usbStorage)
          return Pair("An unexpected error occurred.", null)
        }
        // Reached only when the folder has no device XML file. After closing, control falls
        // through to the product-id fallback title.
        disconnectMsd(usbStorage)
      }
      logger.error("Could not open UsbManager... check permissions and device configuration.")
      return Pair(fallbackTitle, null)
    }
  }
}
