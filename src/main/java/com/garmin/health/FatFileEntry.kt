/*
 * Represents one file in a FAT volume: its short name, extension, timestamps, cluster chain and
 * byte size, plus any long-name entries. New files come from create, and altered copies come from
 * fromTemplate, where every null argument keeps the template's value. Content is read through
 * openStream. replaceContent resizes the chain, writes the data, then hands the change to the
 * parent directory, or to the root when there is no parent. Renames and attribute changes also go
 * through the parent's or root's updateEntry, and they return a replacement entry that callers
 * should keep.
 */
package com.garmin.health

import java.io.IOException
import java.io.InputStream
import java.util.Date

@androidx.annotation.RequiresApi(26)
class FatFileEntry(
    filename: String,
    extension: String,
    attributes: Int,
    createTime: Date,
    createDate: Date,
    lastAccessDate: Date,
    val lastWriteTime: Date,
    val lastWriteDate: Date,
    clusterChain: LongArray,
    val fileSize: Long,
    fat: FatAllocationTable,
    fatFilesystem: FatVolume,
    parent: FatDirectoryEntry?,
    root: FatRootDirectory,
    lfnEntries: List<LfnEntry> = emptyList()
) : FatEntry<FatFileEntry>(
    filename, extension, attributes, createTime, createDate, lastAccessDate,
    clusterChain, fat, fatFilesystem, parent, root, lfnEntries
) {

    companion object {
        @Throws(IOException::class)
        fun create(
            filename: String,
            extension: String? = null,
            attributes: Int? = null,
            fatRootDirectory: FatRootDirectory,
            parent: FatDirectoryEntry?,
            fat: FatAllocationTable,
            fatFilesystem: FatVolume
        ): FatFileEntry? {
            // A blank or whitespace-only name yields null before any name check or cluster
            // allocation happens.
            if (filename.isBlank()) return null

            // The lambda checks each candidate name against the root and the parent directory, so
            // buildNameEntries can avoid names already in use.
            val nameEntries = buildNameEntries(filename, extension) {
                isNameTaken(it, fatRootDirectory, parent)
            }

            // The first element of nameEntries holds the 8-character name followed by the
            // 3-character extension.
            val shortFilename = nameEntries.first.take(8)
            // Padding to 11 before taking the last three keeps the extension aligned, for example
            // "FOO" becomes "FOO" plus eight spaces, so the extension is three spaces.
            val extension = nameEntries.first.padEnd(11, ' ').takeLast(3)
            val attributes = attributes ?: 0
            val creationTime = Date()
            val creationDate = Date()
            val lastAccessDate = Date()
            val lastWriteTime = Date()
            val lastWriteDate = Date()
            // A new file asks the allocation table for one cluster even though its size starts at
            // 0.
            val clusterChain = fat.allocateClusters(null, 1).toLongArray()
            val fileSize = 0L

            return FatFileEntry(
                shortFilename, extension,
                attributes, creationTime, creationDate, lastAccessDate,
                lastWriteTime, lastWriteDate,
                clusterChain, fileSize,
                fat, fatFilesystem,
                parent, fatRootDirectory,
                nameEntries.second
            )
        }

        fun fromTemplate(
            template: FatFileEntry,
            filename: String? = null,
            extension: String? = null,
            attributes: Int? = null,
            clusterChain: LongArray? = null,
            fileSize: Long? = null,
            lastAccessDate: Date? = null,
            lastWriteTime: Date? = null,
            lastWriteDate: Date? = null
        ): FatFileEntry {

            // Name entries are rebuilt only when a filename is given, so an extension passed
            // without a filename has no effect.
            val nameEntries = filename?.let {
                buildNameEntries(it, extension) { checkName ->
                    isNameTaken(checkName, template.root, template.parent)
                }
            }

            val shortFilename = nameEntries?.first?.take(8) ?: template.shortFilename
            val extensionElided = nameEntries?.first?.padEnd(11, ' ')?.takeLast(3) ?: template.extension
            val attributes = attributes ?: template.attributes
            // Creation time and date always come from the template, unlike the access and write
            // dates, which can be overridden.
            val creationTime = template.createTime
            val creationDate = template.createDate
            val accessDate = lastAccessDate ?: template.lastAccessDate
            val writeTime = lastWriteTime ?: template.lastWriteTime
            val writeDate = lastWriteDate ?: template.lastWriteDate

            val clusterChain = clusterChain ?: template.clusterChain
            val fileSize = fileSize ?: template.fileSize

            val fat = template.fat
            val fatFilesystem = template.fatFilesystem
            val parent = template.parent
            val root = template.root

            val lfnEntries = nameEntries?.second ?: template.lfnEntries

            return FatFileEntry(
                shortFilename, extensionElided,
                attributes, creationTime, creationDate, accessDate,
                writeTime, writeDate,
                clusterChain, fileSize,
                fat, fatFilesystem,
                parent, root,
                lfnEntries
            )
        }
    }

    @Throws(IOException::class)
    fun openStream(): InputStream {
        // The cluster stream spans whole clusters, so LimitedInputStream caps reading at fileSize
        // bytes.
        return LimitedInputStream(fat.openClusterStream(clusterChain), fileSize)
    }

    @Throws(IOException::class)
    fun replaceContent(fileSize: Long, data: InputStream): FatFileEntry {
        // The chain is resized before writing so writeStreamToClusters has room for fileSize bytes.
        // Callers must use the returned entry.
        val newClusterChain = resizeClusterChain(clusterChain, fileSize, fat, fatFilesystem)
        // The resized chain must be written before updateEntry so the stored entry points at
        // clusters that already hold the new data.
        fat.writeStreamToClusters(newClusterChain, fileSize, data)
        // Both write dates are set to the current time, and the updated entry returned by the
        // directory replaces this one.
        return parent?.updateEntry(this, null, null, null, fileSize, newClusterChain, Date(), Date())
            ?: root.updateEntry(this, null, null, null, newClusterChain, fileSize, Date(), Date())
    }

    override fun attach() {
        // This frees the whole chain.
        fat.freeClusters(clusterChain.toTypedArray(), clusterChain.size)

        // The clusters are released before the base class runs its own attach logic.
        super.attach()
    }

    /**
     * A rename is made by the owning directory, which returns a new entry carrying the new name.
     */
    override fun createChildEntry(
        newFilename: String,
        extension: String?,
    ): FatFileEntry =
        parent?.updateEntry(this, newFilename, extension) ?: root.updateEntry(this, newFilename, extension)

    /**
     * Only the attributes change here, and every other field is taken from this entry.
     */
    override fun getEntry(attributes: Int): FatFileEntry =
        parent?.updateEntry(this, null, null, attributes) ?: root.updateEntry(this, null, null, attributes)

    /**
     * This delegates to fromTemplate, so any null argument keeps the corresponding value from the
     * given entry.
     */
    override fun createEntry(
        entry: FatFileEntry,
        filename: String?,
        extension: String?,
        attributes: Int?,
        fileSize: Long?,
        clusterChain: LongArray?,
        lastWriteTime: Date?,
        lastWriteDate: Date?,
        lastAccessDate: Date?
    ): FatFileEntry = fromTemplate(
        template = entry,
        filename = filename,
        extension = extension,
        attributes = attributes,
        clusterChain = clusterChain,
        fileSize = fileSize,
        lastAccessDate = lastAccessDate,
        lastWriteTime = lastWriteTime,
        lastWriteDate = lastWriteDate
    )
}
