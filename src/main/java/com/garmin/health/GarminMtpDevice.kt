/*
 * Opens a USB device over MTP and builds a GarminMtpDevice only when one of its storages has a
 * top-level entry named brandName that holds a child named deviceXmlName. openDevice returns a
 * label and the device, or null on failure. The label is the product id as text until MTP device
 * info is read, the MTP model after that, and modelName() on success. Every failure after the MTP
 * session opens closes it. On success the session stays open, and the mCloseOperation passed to
 * the superclass closes it.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.mtp.MtpDevice
import android.mtp.MtpObjectInfo
import java.io.InputStream

/**
 * Implementation of [GarminDevice] backed by MTP storage.
 */
class GarminMtpDevice private constructor (
    rootDirectory: Pair<MtpDevice, MtpObjectInfo>,
    deviceId: Int,
    bs: ByteArray
) : AbstractGarminUsbDevice(
    deviceId,
    bs,
    rootDirectory = MtpUsbFile(rootDirectory),
    mCloseOperation = { rootDirectory.first.close() }
) {
    companion object {

        private val logger: org.slf4j.Logger = LogbackLoggerFactory.findLogger(GarminMtpDevice::class.java.simpleName);

        // Passed as the parent handle: 0xFFFFFFFF lists the objects at a storage's root.
        private const val objectFormatFilter = -1

        /**
         * The suppression covers the String.format call without a locale in the catch block below.
         */
        @SuppressLint("DefaultLocale")
        @JvmStatic internal fun openDevice(device: UsbDevice, activityContext: Context): Pair<String, GarminMtpDevice?> {
            val productId = device.productId
            val productNumber = productId.toString()
            val usbId = device.deviceId
            val usbManager = activityContext.getSystemService(Context.USB_SERVICE) as? UsbManager

            if (usbManager != null) {
                // UsbManager.openDevice gives null when the app lacks permission for the device,
                // so that case returns the product number and no device.
                val connection = usbManager.openDevice(device) ?: return Pair(productNumber, null)

                val mtpDevice = MtpDevice(device)
                if (!mtpDevice.open(connection)) {
                    logger.error("Garmin MTP device could not be opened: usbId={}, productNumber={}", usbId, productId)
                    return Pair(productNumber, null)
                }

                val deviceInfo = mtpDevice.deviceInfo
                if (deviceInfo == null) {
                    logger.error("Retrieving MTP device info failed: usbId={}, productNumber={}", usbId, productId)
                    mtpDevice.close()
                    return Pair(productNumber, null)
                }

                // The try covers the root search, the config read and the constructor, so a throw
                // from any of them closes the session and reports the MTP model.
                return try {
                    val rootDirectory = findRootEntry(mtpDevice)
                    if (rootDirectory != null) {
                        val configStream = openConfigStream(rootDirectory)
                        if (configStream == null) {
                            logger.error("Garmin Device XML could not be located for usbId={}, productNumber={}", usbId, productId)
                            mtpDevice.close()
                            return Pair(deviceInfo.model, null)
                        }

                        // use reads the whole config into memory and closes the stream before the
                        // bytes reach the superclass.
                        val device = GarminMtpDevice(rootDirectory, usbId, configStream.use { it.readBytes() })
                        Pair(device.modelName(), device)
                    } else {
                        logger.error("Garmin root could not be located for usbId={}, productNumber={}", usbId, productId)
                        mtpDevice.close()
                        Pair(deviceInfo.model, null)
                    }
                } catch (t: Throwable) {
                    logger.error(String.format("Error occurred initializing Garmin MTP device: usbId=%d, productNumber=%d", usbId, productId), t)
                    mtpDevice.close()
                    Pair(deviceInfo.model, null)
                }
            } else {
                logger.error("Could not open UsbManager... check permissions and device configuration.")
                return Pair(productNumber, null)
            }
        }

        /**
         * Scans the root objects of every storage and returns the first whose name equals
         * brandName, ignoring case; a storage whose handle list is null adds nothing.
         */
        private fun findRootEntry(device: MtpDevice): Pair<MtpDevice, MtpObjectInfo>? {
            val rootIds = device.storageIds ?: return null

            val rootEntities = rootIds.flatMap {
                // The 0 format argument asks for objects of all formats.
                device.getObjectHandles(it, 0, objectFormatFilter)?.asList()?.mapNotNull { j ->
                    device.getObjectInfo(j)?.let {
                        Pair(device, it)
                    }
                } ?: emptyList()
            }

            return rootEntities.find { brandName.equals(it.second.name, true) }
        }

        /**
         * Opens the root entry's child named deviceXmlName, or gives null when there is none; the
         * caller owns and must close the stream.
         */
        private fun openConfigStream(root: Pair<MtpDevice, MtpObjectInfo>): InputStream? {
            val objectInfos = root.listChildren()

            return objectInfos.findByName(deviceXmlName)?.let {
                it.openInputStream()
            }
        }
    }
}
