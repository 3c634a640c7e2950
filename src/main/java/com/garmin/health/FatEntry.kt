package com.garmin.health

import android.os.Build
import java.util.Date

/**
 * A FAT filesystem entry with a short 8.3 filename and optional long filename (LFN) entries.
 */

@androidx.annotation.RequiresApi(Build.VERSION_CODES.O)
abstract class FatEntry<EntryType : FatEntry<EntryType>>(
    val shortFilename: String,
    val extension: String,
    val attributes: Int,
    val createTime: Date,
    val createDate: Date,
    val lastAccessDate: Date,
    val clusterChain: LongArray,
    val fat: FatAllocationTable,
    val fatFilesystem: FatVolume,
    val parent: FatDirectoryEntry?,
    val root: FatRootDirectory,
    val lfnEntries: List<LfnEntry> = emptyList()
) {
    /**
     * The composed filename for this entry, or the short filename as an 8.3 filename if no long
     * name can be decoded from the LFN entries
     */
    val fullName: String = decodeLongName(lfnEntries)
        ?: "${shortFilename.trim()}${if (extension.trim().isEmpty()) "" else ".${extension.trim()}"}"

    abstract fun getEntry(index: Int): EntryType

    /**
     * Creates a new FatEntry of the same type or subtype as the template, with new properties supplied in the parameters
     */
    abstract fun createEntry(
        template: EntryType,
        shortFilename: String? = null,
        extension: String? = null,
        attributes: Int? = null,
        size: Long? = null,
        clusterChain: LongArray? = null,
        createTime: Date? = null,
        createDate: Date? = null,
        lastAccessDate: Date? = null
    ): EntryType

    /**
     * Creates a child entry.
     */
    abstract fun createChildEntry(shortFilename: String, extension: String?): EntryType

    /**
     * True for FatDirectoryEntry and its subclasses only.
     */
    fun isDirectory() = this is FatDirectoryEntry

    /**
     * Entries directly under the root directory have no parent.
     */
    fun hasParent() = parent != null

    open fun attach() {
        // The root is used when there is no parent, or when removeChild returns null.
        parent?.removeChild(this) ?: root.removeEntry(this)
    }
}
