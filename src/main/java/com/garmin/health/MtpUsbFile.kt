/*
 * Presents an object on an MTP device as a UsbFile, pairing the MtpDevice with that object's
 * MtpObjectInfo. Parents are looked up lazily and cached. Child listings are cached on the first
 * listFiles call. writeFile and openFile create objects on the device and append them to that
 * cached listing. delete removes the file from its parent's cache and then from the device.
 */
package com.garmin.health

import android.mtp.MtpDevice
import android.mtp.MtpObjectInfo
import java.io.IOException
import java.io.InputStream
import java.util.Objects

class MtpUsbFile(private val mtpObject: Pair<MtpDevice, MtpObjectInfo>) : UsbFile {

    companion object {
        private val logger = LogbackLoggerFactory.findLogger(MtpUsbFile::class.java.simpleName)
    }

    /**
     * Stays null until listFiles is called on a folder; writeFile and openFile add to it only
     * after that.
     */
    var children: MutableList<MtpUsbFile>? = null
    private var parent: MtpUsbFile? = null

    override fun getChildCount(): Int {
        return Objects.hash(mtpObject.second.name, mtpObject.second.objectHandle, mtpObject.second.compressedSize, mtpObject.second.parent)
    }

    override fun isFile() = !isDirectory()

    override fun isDirectory(): Boolean {
        return mtpObject.isFolder()
    }

    /**
     * A parent handle of 0 means the object has no parent, so null is returned and nothing is
     * cached.
     */
    override fun getParent(): UsbFile? {
        var cachedParent = parent
        if (cachedParent == null) {
            if (mtpObject.second.parent == 0) {
                return null
            }
            val parent = mtpObject.first.getObjectInfo(mtpObject.second.parent)
            // If the device returns no info for the parent handle, null is stored, so the next
            // call asks the device again.
            cachedParent = if (parent != null) MtpUsbFile(mtpObject.first to parent) else null
            this.parent = cachedParent
        }
        return cachedParent
    }

    fun setParent(parent: MtpUsbFile?) {
        this.parent = parent
    }

    // Returns the cached parent without looking it up on the device.
    fun getCachedParent(): MtpUsbFile? {
        return parent
    }

    override fun openStream(): InputStream? {
        // Folders have no content, so callers get null rather than a stream.
        return if (mtpObject.isFolder()) null else mtpObject.openInputStream()
    }

    override fun getName(): String {
        return mtpObject.second.name
    }

    override fun getSize(): Long {
        // Folders report 0 bytes; files report the 64-bit compressed size from the object info.
        return if (mtpObject.isFolder()) 0 else mtpObject.second.compressedSizeLong
    }


    /**
     * Returns null if this is not a folder or the object cannot be created on the device.
     * Otherwise the data is copied to a temporary descriptor, that descriptor is sent to the new
     * handle, and then the descriptor is closed and deleted. Every failure reaches the caller as
     * an IOException.
     */
    @Throws(IOException::class)
    override fun writeFile(filename: String, length: Long, data: InputStream): UsbFile? {
        if (!isDirectory()) {
            return null
        }
        var file: MtpUsbFile? = null
        (mtpObject.createFile(filename, length) ?: return null).also {
            try {
                val descriptor = data.copyToTempDescriptor() ?: run {
                    logger.error("Could not create ParcelFile, but threw no error, throwing now.")
                    throw IOException("PFD was NULL following initialization.")
                }

                val result = mtpObject.first.sendObject(it.second.objectHandle, length, descriptor.first)
                descriptor.closeAndDelete()
                if (!result) {
                    logger.error("Failed to send MTP Object, no error thrown, throwing now.")
                    throw IOException("Sending MTP Object failed.. no message, check logs.")
                }
                file = MtpUsbFile(it)
            } catch (e: Exception) {
                // IOExceptions pass through unchanged; any other exception is logged and wrapped
                // so the method only declares IOException.
                if (e is IOException) throw e
                logger.error("Some non-IO error was caught creating MTP Object", e)
                throw IOException(e)
            }
            children?.add(file!!)
            return file
        }
    }

    override fun openFile(directoryName: String): UsbFile? {
        if (!isDirectory()) {
            return null
        }
        return mtpObject.createFolder(directoryName)?.let { createdFolder ->
            MtpUsbFile(createdFolder).also {
                children?.add(it)
            }
        }
    }

    override fun listFiles(): List<UsbFile>? {
        // A cached list is returned without asking the device again. For a plain file the result
        // is null and the cache stays null.
        return children ?: (if (mtpObject.isFolder()) mtpObject.listChildren().map { MtpUsbFile(it) } else null).also {
            children = it?.toMutableList()
        }
    }

    override fun delete(): Boolean {
        // Only an already-cached parent listing is updated. The device delete runs even when there
        // is no parent.
        val parent = getParent() as MtpUsbFile?
        parent?.children?.remove(this)
        return mtpObject.deleteObject()
    }

}
