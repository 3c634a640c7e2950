/*
 * Wraps a USB-attached device described by an XML file. The constructor parses that XML into
 * identity fields. It also maps each listed update file to a directory resolved under
 * rootDirectory, and each mass-storage data type to its output directories. getFileInfos lists the
 * matching files of a data type and registers each under its UsbFileInfo id in openStreams.
 * openFileStream, getFileContent and setOption then act on those ids, so getFileInfos must run
 * before them. uploadFile writes firmware through the directory mapped for an update file, and
 * after close the file and upload methods return null.
 */
package com.garmin.health

import android.util.Log
import com.garmin.health.usb.UsbFileInfo
import com.garmin.health.util.DataType
import com.garmin.health.util.FileLocation
import com.garmin.health.util.UpdateFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractGarminUsbDevice(
    private val usbId: Int,
    xmlFile: ByteArray,
    private val rootDirectory: UsbFile,
    private val mCloseOperation: Runnable)
    : UsbFileDevice {
    /**
     * Set by close and never cleared; every file and upload method checks it first and returns
     * null when it is set.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Handle-to-file registry filled by getFileInfos and keyed by UsbFileInfo.id; entries leave
     * only through setOption, and a repeated id replaces the earlier file.
     */
    private val openStreams = mutableMapOf<Int, UsbFile>()
    private val garminUnitId: Long
    private val version: String
    private val modelName: String
    private val productNumber: String
    private val updateFiles: Map<UpdateFile, UsbFile>?
    private val dataTypeFiles: Map<DataType, Map<FileLocation, UsbFile>>?

    init {
        // Any failure here becomes an IllegalStateException, including the NullPointerException a
        // !! throws on a missing XML element, so a constructed object has every identity field
        // set.
        try {
            val device = parseDevice(String(xmlFile))
            garminUnitId = device.id!!.toLong()
            version = device.model?.softwareVersion!!
            // Keeps the characters at indices 5 to 8, so "ABCDEFGHIJ" gives "FGHI"; a part number
            // shorter than nine characters throws and fails construction.
            productNumber = device.model?.partNumber!!.substring(5, 9)
            modelName = device.model?.description!!
            // Update files whose path changeDirectory cannot resolve are dropped rather than
            // failing the parse; the map is null when the XML lists no update files.
            updateFiles = device.updateFiles
                ?.mapNotNull {
                    val updateFile = rootDirectory.changeDirectory(it.path)
                    if (updateFile != null) {
                        it to updateFile
                    } else {
                        null
                    }
                }
                ?.associate { it }
            // A data type whose files list is null gets a null value, which filterNotNullValues
            // then removes, so only types with a built location map remain.
            dataTypeFiles = device.massStorage
                ?.associate { it to it.files?.buildFileMap() }
                ?.filterNotNullValues()
        } catch (e: Throwable) {
            throw IllegalStateException("Failed to Parse Garmin Device XML", e)
        }
    }

    override fun garminUnitId() = garminUnitId

    override fun modelName() = modelName

    override fun productNumber() = productNumber

    override fun usbId() = usbId

    override fun version() = version

    override fun getUpdateFiles(): List<UpdateFile>? {
        if (closed.get()) {
            return null
        }
        return updateFiles?.keys?.toList() ?: emptyList()
    }

    override fun getDataTypes(): List<DataType>? {
        if (closed.get()) {
            return null
        }
        return dataTypeFiles?.keys?.toList() ?: emptyList()
    }

    override fun getFileInfos(dataType: DataType): List<UsbFileInfo>? {
        if (closed.get()) {
            return null
        }
        // Data types absent from the XML-derived map still get a location map built from their own
        // files list, so callers may ask about types that getDataTypes did not report.
        val dataTypeFileMap = if (dataTypeFiles?.contains(dataType) == true) {
            dataTypeFiles[dataType]
        } else {
            dataType.files?.buildFileMap()
        }
        // Keeps only plain files in each mapped directory whose name fits that location; a
        // directory that cannot be listed adds nothing.
        val fileList = dataTypeFileMap
            ?.flatMap { (location, usbFile) ->
                (usbFile.listFiles()?.filter { !it.isDirectory() && matchesLocation(it.getName(), location) } ?: emptyList())
            }
        // Each listed file is registered under its info id, which is the handle the later
        // openFileStream, getFileContent and setOption calls look up.
        return fileList?.map {
            UsbFileInfo(dataType, it).also { info ->
                openStreams[info.id] = it
            }
        }
    }

    override fun openFileStream(objectHandle: Int, dataTypeID: Int): InputStream? {
        if (closed.get()) {
            return null
        }
        return openStreams[objectHandle]?.openStream()
    }

    /**
     * Copies the open file's contents into a temporary file and returns its path; this file is
     * not destroyed when [close] is called on the device [AbstractGarminUsbDevice]
     * @see openFileStream on how to get a file's inputStream
     */
    override fun getFileContent(objectHandle: Int, dataTypeID: Int): String? {
        if (closed.get()) {
            return null
        }
        // The temporary file is created before the stream is opened. If the handle has no stream,
        // the inner return exits with null, and any thrown error is logged and also yields null.
        return try {
            val fileLocation = File.createTempFile("USB", "SDK")
            FileOutputStream(fileLocation).use { fileOutput ->
                val streamObject = openFileStream(objectHandle, dataTypeID)
                streamObject.use { inputFile ->
                    inputFile?.copyTo(fileOutput) ?: return null
                }
                fileLocation.absolutePath
            }
        } catch (fileException: Throwable) {
            Log.e("${AbstractGarminUsbDevice::class.java.simpleName}", "Error occurred opening file as stream...", fileException)
            null
        }
    }

    override fun setOption(objectHandle: Int, deleteFile: Boolean): Boolean? {
        if (closed.get()) {
            return null
        }
        // Removing the handle makes later openFileStream calls for it return null. The result is
        // false for an unknown handle and true when only forgetting the file; when deleting, it is
        // true only if the entry is a plain file and its deletion succeeded.
        return openStreams.remove(objectHandle)?.let {
            return if (deleteFile) {
                it.isFile() && it.delete()
            } else {
                true
            }
        } ?: false
    }

    @Throws(IOException::class)
    override fun uploadFile(updateFile: UpdateFile, requiredFirmwareVersion: Int, partitionSize: Long, data: InputStream): Boolean? {
        if (closed.get()) {
            return null
        }
        // The version is packed as major × 100 + minor, so 2.10 becomes 210. The update is refused
        // when it is below requiredFirmwareVersion.
        if (((((updateFile.version?.major ?: 0) * 100) + (updateFile.version?.minor ?: 0)) < requiredFirmwareVersion)) {
            return false
        }
        // Succeeds only when the update file was resolved at construction, has a file name and
        // writeFile returns non-null; a missing version part counts as 0 in the check above.
        return updateFiles?.get(updateFile)?.let { file ->
            updateFile.fileName?.let { fileName ->
                file.writeFile(fileName, partitionSize, data) != null
            }
        } ?: false
    }

    override fun uploadFile(updateFile: UpdateFile, requiredFirmwareVersion: Int, partitionSize: Long, file: String): Boolean? {
        if (closed.get()) {
            return null
        }
        // use closes the stream after the InputStream overload returns; a missing or unreadable
        // path is logged and gives null instead of throwing.
        return try {
            val stream = FileInputStream(File(file))
            stream.use {
                uploadFile(updateFile, requiredFirmwareVersion, partitionSize, stream)
            }
        } catch (fileException: Throwable) {
            Log.e("${AbstractGarminUsbDevice::class.java.simpleName}", "Error occurred opening file as stream...", fileException)
            null
        }
    }

    override fun close() {
        // The flag is set before the close operation runs, so calls that start after this point
        // return null even while mCloseOperation is still running.
        closed.set(true)
        mCloseOperation.run()
    }

    private fun matchesLocation(name: String, location: FileLocation): Boolean {
        val fileBaseName = location.baseName
        val fileExtension = location.fileExtension

        // With no dot, both parts are the empty string: "C123.FIT" splits into "C123" and "FIT",
        // while "README" gives "" for both.
        val filename = name.substringBeforeLast(".", "")
        val extension = name.substringAfterLast(".", "")

        // A null base name or extension acts as a wildcard for that part, and extensions compare
        // without regard to case.
        return when {
            fileBaseName == null && fileExtension == null -> true
            fileBaseName == null -> extension.equals(fileExtension, ignoreCase = true)
            fileExtension == null -> matchesFileName(fileBaseName, filename)
            else -> matchesFileName(fileBaseName, filename) && extension.equals(fileExtension, ignoreCase = true)
        }
    }

    // The base name may be given either literally or as a regular expression
    private fun matchesFileName(fileBaseName: String, filename: String): Boolean {
        // The literal, case-insensitive test runs first, so a literal match never compiles the
        // pattern; otherwise the regex must match the whole name, case-sensitively.
        return fileBaseName.equals(filename, ignoreCase = true) || Regex(fileBaseName).matches(filename)
    }

    /**
     * Keeps only locations whose transfer direction is one of the two FileNames directions and
     * whose path getDirectory resolves under rootDirectory; for equal locations toMap keeps the
     * last.
     */
    private fun List<FileLocation>.buildFileMap() =
        this.filter { file: FileLocation ->
            file.transferDirection in listOf(FileNames.outputDirection(), FileNames.inputOutputDirection())
        }.mapNotNull { location ->
            val directory = rootDirectory.getDirectory(location.path)
            if (directory != null) {
                location to directory
            } else {
                null
            }
        }.toMap()

    companion object {
        @JvmStatic
        val vendorName: String = "GARMIN"

        @JvmStatic
        val deviceXmlName: String = "GarminDevice.xml"

        @JvmStatic
        val brandName: String = "GARMIN"

        @JvmStatic
        val hsaName: String = "HSA"

        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        var filePatterns: Array<String> = arrayOf("^C.*FIT$", "^C.*SDK$")

        @Suppress("SpellCheckingInspection")
        @JvmStatic
        val INVALID_USBID: Int = -1
    }
}

/**
 * The cast holds because filterValues has already removed every null value.
 */
@Suppress("UNCHECKED_CAST")
private fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>
