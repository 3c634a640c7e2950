package com.garmin.health

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException
import java.io.InputStream
import java.util.Objects

/**
 * A file or directory of a mounted FAT volume, seen through UsbFile (the mass storage counterpart
 * of MtpUsbFile).
 */
@RequiresApi(Build.VERSION_CODES.O)
class MassStorageUsbFile(private val entry: FatEntry<*>, private val parent: MassStorageUsbFile? = null) : UsbFile {

    /**
     * Like MtpUsbFile, an identifier hashed from the name, first cluster, size and parent's first
     * cluster.
     */
    override fun getChildCount(): Int = Objects.hash(
        entry.fullName, entry.clusterChain.firstOrNull(), getSize(), parent?.entry?.clusterChain?.firstOrNull()
    )

    override fun isDirectory() = entry is FatDirectoryEntry

    override fun isFile() = entry is FatFileEntry

    override fun getParent(): UsbFile? = parent

    override fun getName() = entry.fullName

    // Directories report size 0.
    override fun getSize() = (entry as? FatFileEntry)?.fileSize ?: 0L

    override fun openStream(): InputStream? = (entry as? FatFileEntry)?.openStream()

    /**
     * Removes the entry (a directory with all it holds) from its directory and frees its files'
     * clusters.
     */
    @Throws(IOException::class)
    override fun delete(): Boolean {
        entry.attach()
        return true
    }

    override fun listFiles(): List<UsbFile>? =
        (entry as? FatDirectoryEntry)?.getChildren()?.map { MassStorageUsbFile(it, this) }

    /**
     * Creates (or replaces) the file named path in this directory and writes totalBytes of source.
     */
    @Throws(IOException::class)
    override fun writeFile(path: String, totalBytes: Long, source: InputStream): UsbFile? {
        val directory = entry as? FatDirectoryEntry ?: return null
        val created = directory.createFile(path.substringBeforeLast(".", path), path.substringAfterLast(".", ""))
        return MassStorageUsbFile(created.replaceContent(totalBytes, source), this)
    }

    /**
     * Creates the subdirectory path in this directory.
     */
    @Throws(IOException::class)
    override fun openFile(path: String): UsbFile? =
        (entry as? FatDirectoryEntry)?.createDirectory(path)?.let { MassStorageUsbFile(it, this) }
}
