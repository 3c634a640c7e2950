/*
 * Treats an MTP device paired with one of its object infos as a browsable node. Helpers list
 * children, split them into folders and files, find by name, read bytes, create folders or files
 * under a folder, and delete. Reading runs from bytes to an input stream, then to a temp file,
 * then to a read-only descriptor. closeAndDelete later releases that descriptor and removes the
 * file.
 */
package com.garmin.health

import android.mtp.MtpConstants
import android.mtp.MtpDevice
import android.mtp.MtpObjectInfo
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * Folders are objects whose format is FORMAT_ASSOCIATION; every other format counts as a file
 * here.
 */
internal fun Pair<MtpDevice, MtpObjectInfo>.isFolder() = second.format == MtpConstants.FORMAT_ASSOCIATION
internal fun Pair<MtpDevice, MtpObjectInfo>.asFolder(): Pair<MtpDevice, MtpObjectInfo>? = if (!isFolder()) null else this
internal fun Pair<MtpDevice, MtpObjectInfo>.asFile(): Pair<MtpDevice, MtpObjectInfo>? = if (isFolder()) null else this

internal fun Pair<MtpDevice, MtpObjectInfo>.listChildren(): List<Pair<MtpDevice, MtpObjectInfo>> {
    val mtpDevice = this.first
    val folderHandle = this.second.objectHandle
    // Requests handles in the same storage whose parent is this object, with format 0 meaning any
    // format. A null handle list gives an empty result, and null object infos are dropped.
    val children =
        folderHandle.let { mtpDevice.getObjectHandles(second.storageId, 0, it)?.map { handle -> mtpDevice.getObjectInfo(handle) }}
            ?.filterNotNull() ?: emptyList()
    return children.map { mtpDevice to (it) }
}

internal fun Pair<MtpDevice, MtpObjectInfo>.listFolders(): List<Pair<MtpDevice, MtpObjectInfo>> {
    // MTP folder format = MtpConstants.FORMAT_ASSOCIATION
    return listChildren().filter { it.second.format == MtpConstants.FORMAT_ASSOCIATION }
}

internal fun Pair<MtpDevice, MtpObjectInfo>.listFiles(): List<Pair<MtpDevice, MtpObjectInfo>> {
    // Files are all children that are not folders (association)
    return listChildren().filter { it.second.format != MtpConstants.FORMAT_ASSOCIATION }
}

internal fun List<Pair<MtpDevice, MtpObjectInfo>>.findByName(filename: String): Pair<MtpDevice, MtpObjectInfo>? {
    // Matches case-insensitively and returns the first hit when names collide, or null when none
    // match.
    return find { it.second.name.equals(filename, ignoreCase = true) }
}

internal fun Pair<MtpDevice, MtpObjectInfo>.openInputStream(): InputStream? {
    // Loads the whole object into memory; a failed read returns null instead of a stream.
    val bytes = first.readObjectBytes(second)
    return if (bytes != null) {
        bytes.inputStream()
    } else {
        null
    }
}

internal fun Pair<MtpDevice, MtpObjectInfo>.createFolder(directoryName: String): Pair<MtpDevice, MtpObjectInfo>? {
    // Only a folder can be a parent, so a file node returns null without contacting the device.
    if (!isFolder()) return null
    val objectInfo = MtpObjectInfo.Builder()
            .setName(directoryName)
            .setCompressedSize(0) // Compressed size of the directory is set to 0
            .setFormat(MtpConstants.FORMAT_ASSOCIATION)
            .setAssociationType(MtpConstants.ASSOCIATION_TYPE_GENERIC_FOLDER)
            .setStorageId(second.storageId)
            .setParent(second.objectHandle) // Parent directory handle
            .build()

    // A null reply from the device means creation failed and is passed on as null.
    val createdDirectory = first.sendObjectInfo(objectInfo)
    return if (createdDirectory != null) Pair(first, createdDirectory) else null
}

internal fun Pair<MtpDevice, MtpObjectInfo>.createFile(filename: String, fileSize: Long): Pair<MtpDevice, MtpObjectInfo>? {
    if (!isFolder()) return null
    // Only the object info is sent here, declaring the size in advance; this function writes no
    // file bytes.
    val objectInfo = MtpObjectInfo.Builder()
        .setName(filename)
        .setCompressedSize(fileSize)
        .setAssociationType(MtpConstants.FORMAT_UNDEFINED)
        .setStorageId(second.storageId)
        .setParent(second.objectHandle)
        .build()

    val createdFile = first.sendObjectInfo(objectInfo)
    return if (createdFile != null) Pair(first, createdFile) else null
}

@Throws(IOException::class)
internal fun copyToTempFile(inputStream: InputStream): File {
    val tempFile = File.createTempFile("temp", ".tmp")
    // Also marked for deletion when the VM exits.
    tempFile.deleteOnExit()

    // Copy the contents of the InputStream to the temporary file
    tempFile.outputStream().use { output ->
        val buffer = ByteArray(8192)
        // Copies in 8 KB chunks until read returns -1. Only the output stream is closed here; the
        // input stream stays open.
        while (true) {
            val read = inputStream.read(buffer)
            if (read == -1) break
            output.write(buffer, 0, read)
        }
    }

    return tempFile
}

@Throws(IOException::class, FileNotFoundException::class)
internal fun InputStream.copyToTempDescriptor(): Pair<ParcelFileDescriptor, File>? {
    val tempFile = copyToTempFile(this)
    // Returns the temp file together with the descriptor so it can be deleted after the descriptor
    // is closed.
    val descriptor = ParcelFileDescriptor.open(tempFile,ParcelFileDescriptor.MODE_READ_ONLY)
    return descriptor?.let { it to tempFile }
}

internal fun Pair<ParcelFileDescriptor, File>.getDescriptor() = first
internal fun Pair<ParcelFileDescriptor, File>.closeAndDelete(): Boolean {
    // Closes the descriptor before deleting the file; the result reports only whether the deletion
    // succeeded.
    first.close()
    return second.delete()
}

internal fun MtpDevice.readObjectBytes(objectInfo: MtpObjectInfo): ByteArray? {
    // Uses compressedSize as the number of bytes to fetch.
    return getObject(objectInfo.objectHandle, objectInfo.compressedSize)
}

internal fun Pair<MtpDevice, MtpObjectInfo>.deleteObject(): Boolean {
    return first.deleteObject(second.objectHandle)
}
