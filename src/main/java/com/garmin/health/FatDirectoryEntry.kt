/*
 * Models a FAT directory whose child entries are read lazily from its cluster chain and written
 * back whenever the child list changes. Creating, renaming, updating or removing a child edits the
 * in-memory list, then sync serializes every child. sync also resizes the cluster chain to fit,
 * reports any new chain to the owning parent or root, and rewrites the clusters. The companion
 * builds new directories, including their "." and ".." records, and copies entries with changed
 * fields.
 */
package com.garmin.health

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.util.Date

@RequiresApi(Build.VERSION_CODES.O)
class FatDirectoryEntry(
    filename: String,
    extension: String,
    attributes: Int,
    createTime: Date,
    createDate: Date,
    lastAccessDate: Date,
    clusterChain: LongArray,
    fat: FatAllocationTable,
    fatFilesystem: FatVolume,
    parent: FatDirectoryEntry?,
    root: FatRootDirectory,
    lfnEntries: List<LfnEntry> = emptyList()
) : FatEntry<FatDirectoryEntry>(
    filename,
    extension,
    attributes,
    createTime,
    createDate,
    lastAccessDate,
    clusterChain,
    fat,
    fatFilesystem,
    parent,
    root,
    lfnEntries
) {
    /**
     * Raw entries passed to the readEntries callback while the children are parsed. sync hands
     * them to buildEntryBuffer and counts them toward the directory size.
     */
    private val serializedEntries = mutableListOf<ByteArray>()

    /**
     * The clusters are read only on first access. The whole chain is loaded into memory and the
     * stream closed before parsing, and this directory is passed as the parent of each parsed
     * child.
     */
    private val children = lazy {
        val stream = fat.openClusterStream(clusterChain)
        val buffer = ByteBuffer.wrap(stream.readBytes())
        stream.close()
        readEntries(fat, buffer, root, this, fatFilesystem) { serializedEntries.add(it) }
    }

    /**
     * Exposes the Lazy itself so callers can check isInitialized without triggering the cluster
     * read.
     */
    val childrenLazy: Lazy<MutableList<FatEntry<*>>>
        get() = children
    
    /**
     * Returns the same mutable list that add, remove and update edit, so the first call reads from
     * disk.
     */
    fun getChildren(): List<FatEntry<*>> {
        return children.value
    }

    fun getSubdirectories(): List<FatDirectoryEntry> {
        return getChildren().filterIsInstance<FatDirectoryEntry>()
    }

    fun getFiles(): List<FatFileEntry> {
        return getChildren().filterIsInstance<FatFileEntry>()
    }

    fun hasNoChildren(): Boolean {
        return getChildren().isEmpty()
    }

    /**
     * Depth first: every file and then every subdirectory is attached before this entry's own
     * attach runs.
     */
    override fun attach() {
        getFiles().forEach { it.attach() }
        getSubdirectories().forEach { it.attach() }
        super.attach()
    }

    /**
     * Asks the owner (the parent, or the root when there is none) to replace this entry with a
     * renamed copy, and returns that copy.
     */
    override fun createChildEntry(newFilename: String, extension: String?): FatDirectoryEntry {
        return parent?.updateEntry(this, filename = newFilename, extension = extension)
            ?: root.updateEntry(this, filename = newFilename, extension = extension)
    }

    /**
     * The index reaches the parent as the attributes value but reaches the root as flags.
     */
    override fun getEntry(index: Int): FatDirectoryEntry {
        return parent?.updateEntry(this, attributes = index)
            ?: root.updateEntry(this, flags = index)
    }

    /**
     * The archive bit is always ORed in, so attributes 0x01 becomes 0x21. Throws if the entry
     * cannot be built or if a name collides while replaceExisting is false.
     */
    fun createFile(
        filename: String,
        extension: String,
        attributes: Int = 0x20,
        replaceExisting: Boolean = true
    ): FatFileEntry {
        // 0x20 is the archive attribute
        return FatFileEntry.create(
            filename, extension, attributes.or(0x20), root, this, fat, fatFilesystem
        )?.let { addChild(it, replaceExisting = replaceExisting) }
            ?: throw IllegalStateException("Fat file could not be created.")
    }

    /**
     * addChild runs with replaceExisting false, so a name matching an existing child (ignoring
     * case) makes this throw.
     */
    fun createDirectory(dirname: String, attributes: Int? = null): FatDirectoryEntry {
        return create(
            dirname, attributes, root, this, fat, fatFilesystem
        )?.let { addChild(it) } ?: throw IllegalStateException("Fat file could not be created.")
    }

    /**
     * Names are compared ignoring case, so "README.TXT" collides with "readme.txt". Without
     * replaceExisting the first collision returns null and nothing is changed. With it, each
     * colliding child is attached before the new entry is appended and the directory is rewritten.
     */
    private fun <T : FatEntry<T>> addChild(entry: T, replaceExisting: Boolean = false): T? {
        val collisions = getChildren().filter { it.fullName.equals(entry.fullName, true) }
        collisions.forEach {
            if (replaceExisting) it.attach() else return null
        }
        children.value.add(entry)
        sync()
        return entry
    }

    /**
     * The directory is rewritten even when the entry was not in the list.
     */
    fun removeChild(fatEntry: FatEntry<*>) {
        children.value.remove(fatEntry)
        sync()
    }

    /**
     * Only the name, extension, attributes, cluster chain and last-access date reach the copy;
     * fileSize, createTime and createDate are ignored for directories.
     */
    override fun createEntry(
        entry: FatDirectoryEntry,
        filename: String?,
        extension: String?,
        attributes: Int?,
        fileSize: Long?,
        clusterChain: LongArray?,
        createTime: Date?,
        createDate: Date?,
        lastAccessDate: Date?
    ) = copyWith(entry, filename, extension, attributes, lastAccessDate, clusterChain)

    fun <T : FatEntry<T>> updateEntry(
        template: T,
        filename: String? = null,
        extension: String? = null,
        attributes: Int? = null,
        fileSize: Long? = null,
        clusterChain: LongArray? = null,
        createTime: Date? = null,
        createDate: Date? = null
    ): T {
        // The copy always gets the current time as its last-access date.
        val updated = template.createEntry(
            template, filename, extension, attributes, fileSize, clusterChain, createTime, createDate, Date()
        )
        // The template is removed first so it cannot collide with its own updated copy. A template
        // that is not a child is returned unchanged and nothing is written.
        if (children.value.remove(template)) {
            return addChild(updated, replaceExisting = true) ?: throw IllegalStateException("Error changing entry details")
        }
        return template
    }

    fun sync() {
        val serializedChildren = buildEntryBuffer(children.value, fatFilesystem.bytesPerCluster, serializedEntries)
        // Counts 32-byte slots: one short entry per child plus its long-name entries, plus the raw
        // entries. Two children, one with 2 long-name entries, plus 2 raw entries gives 1 + 3 + 2
        // = 6 slots, or 192 bytes.
        val overallSize = children.value.fold(0) { acc, next -> acc + 1 + next.lfnEntries.size} + serializedEntries.size
        val bytesNeeded = overallSize * 32
        // The chain is sized from the serialized buffer's remaining bytes, while bytesNeeded is
        // only reported as the file size.
        val newClusterChain = resizeClusterChain(clusterChain, serializedChildren.remaining().toLong(), fat, fatFilesystem)
        if (!newClusterChain.contentEquals(clusterChain)) {
            // Only a changed chain is pushed to the owner; the root receives it as sectors.
            parent?.updateEntry(this, clusterChain = newClusterChain, fileSize = bytesNeeded.toLong())
                ?: root.updateEntry(this, sectors = newClusterChain, fileSize = bytesNeeded.toLong())
        }
        fat.writeStreamToClusters(newClusterChain, serializedChildren.limit().toLong(), ByteArrayInputStream(serializedChildren.array()))
    }

    companion object {
        fun create(
            dirname: String, attributes: Int?, root: FatRootDirectory,
            parent: FatDirectoryEntry?, fat: FatAllocationTable, fatFilesystem: FatVolume
        ): FatDirectoryEntry? {
            // An empty name yields null, which the caller turns into an exception.
            if (dirname.isEmpty()) return null

            // The predicate lets buildNameEntries test candidate short names against names already
            // taken under the root and parent.
            val (shortFilename, lfnEntries) =
                buildNameEntries(dirname) { filename ->
                    isNameTaken(filename, root, parent)
                }

            val nameSegment = shortFilename.take(8)
            // Padding to 11 characters and taking the last 3 yields the extension. "NEWDIR" gives
            // "   ", and "LONGNAMETXT" gives "TXT".
            val extension = shortFilename.padEnd(11, ' ').takeLast(3)
            val createTime = Date()
            val modifiedTime = Date()
            val lastAccessDate = Date()
            // A single cluster is allocated. If none is returned, no dot entries are written.
            val clusterChain = fat.allocateClusters(null, 1).toLongArray()
            clusterChain.firstOrNull()?.let {
                // A ".." entry is written only when the parent has at least one cluster.
                val parentCluster = parent?.clusterChain?.firstOrNull()
                val data = ByteBuffer.wrap(buildDotEntries(it, parentCluster, fatFilesystem.bytesPerCluster))
                fat.writeCluster(it, data)
            }

            return FatDirectoryEntry(
                nameSegment,
                extension,
                // 0x10 is the directory attribute
                attributes ?: 0x10,
                createTime,
                modifiedTime,
                lastAccessDate,
                clusterChain,
                fat,
                fatFilesystem,
                parent,
                root,
                lfnEntries
            )
        }

        // Creates a copy with modified fields.
        fun copyWith(
            template: FatDirectoryEntry,
            filename: String? = null,
            extension: String? = null,
            attributes: Int? = null,
            fileAccessDate: Date? = null,
            clusterChain: LongArray? = null
        ): FatDirectoryEntry {
            // Only a new filename produces a new short name and long-name entries; otherwise both
            // come from the template.
            val (shortName, lfnEntries) = filename?.let {
                buildNameEntries(it) { filename -> isNameTaken(filename, template.root, template.parent) }
            } ?: null to null

            val entryFilename = shortName?.take(8) ?: template.shortFilename
            val entryExtension = extension ?: template.extension
            val entryAttributes = attributes ?: template.attributes
            // Creation time and date are always copied from the template.
            val entryCreateTime = template.createTime
            val entryCreateDate = template.createDate
            val entryAccessDate = fileAccessDate ?: template.lastAccessDate
            val entryClusterChain = clusterChain ?: template.clusterChain
            val entryFat = template.fat
            val entryFatFilesystem = template.fatFilesystem
            val entryParent = template.parent
            val entryRoot = template.root
            val entryLfnEntries = lfnEntries ?: template.lfnEntries
            return FatDirectoryEntry(
                entryFilename, entryExtension, entryAttributes,
                entryCreateTime, entryCreateDate, entryAccessDate,
                entryClusterChain, entryFat, entryFatFilesystem,
                entryParent, entryRoot, entryLfnEntries)
        }

        /**
         * The buffer spans a whole cluster, so "." sits at offset 0, ".." at 32, and the rest
         * stays zero.
         */
        private fun buildDotEntries(cluster: Long, parentCluster: Long?, size: Int): ByteArray {
            val byteBuffer = ByteBuffer.allocate(size)
            byteBuffer.put(buildEntryBytes(".", cluster))
            parentCluster?.let { byteBuffer.put(buildEntryBytes("..", it)) }
            return byteBuffer.array()
        }

        /**
         * Builds one 32-byte record with the directory attribute, zeroed timestamps and the
         * cluster encoded little-endian as the first cluster.
         */
        private fun buildEntryBytes(name: String, cluster: Long): ByteArray {
            val byteBuffer = ByteBuffer.allocate(32)
            writeShortEntryFields(
                byteBuffer, 0,
                shortNameBytes = packShortName(name, "", strict = true),
                attributes = 0x10.toByte(),
                createTime = ByteArray(2),
                createDate = ByteArray(2),
                lastAccessDate = ByteArray(2),
                firstCluster = cluster.encodeShortLittleEndian()
            )
            return byteBuffer.array()
        }
    }
}
