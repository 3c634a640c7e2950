/*
 * Loads a FAT root directory from the allocation table's region and keeps its entries in a mutable
 * list in memory. Each change to that list, whether adding, replacing or removing an entry,
 * rebuilds the whole entry buffer at the region's original size and hands it to the table in one
 * call. New files and directories go through addEntry, which checks names case-insensitively and
 * either rejects the new entry or overwrites the existing ones.
 */
package com.garmin.health

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException
import java.util.Date

@RequiresApi(Build.VERSION_CODES.O)
class FatRootDirectory
    @Throws(IOException::class)
    constructor(private val fat: FatAllocationTable, private val fatFilesystem: FatVolume) {
    // The entry buffer is rebuilt to this buffer's limit, so the root region never changes size.
    private val buffer = fat.readFatRegion()

    // This list is declared before entries, so it already exists when readEntries's callback adds
    // sector buffers during construction.
    private val sectorBuffers = mutableListOf<ByteArray>()

    private val entries = readEntries(
        fat,
        buffer,
        this,
        fatFilesystem = fatFilesystem,
    ) {
        sectorBuffers.add(it)
    }

    fun getDirectories() = entries.filterIsInstance<FatDirectoryEntry>()

    // Rewrites the table even if the entry was not in the list.
    fun removeEntry(fatEntry: FatEntry<*>) {
        entries.remove(fatEntry)
        writeFat()
    }

    @Throws(IOException::class)
    fun createFile(
        filename: String,
        extension: String,
        size: Int? = null,
        overwrite: Boolean = false,
    ): FatFileEntry {
        // A null result, either from create or from a name clash without overwrite, ends in
        // IllegalStateException.
        FatFileEntry.create(filename, extension, size, this, parent = null, fat, fatFilesystem)
            ?.let { addEntry(it, overwrite) }
            ?.let { return it }
        throw IllegalStateException("Fat file could not be created.")
    }

    /**
     * Replaces the entry with a copy whose given fields are updated.
     */
    fun <T : FatEntry<T>> updateEntry(
        template: T,
        filename: String? = null,
        extension: String? = null,
        flags: Int? = null,
        sectors: LongArray? = null,
        fileSize: Long? = null,
        createDate: Date? = null,
        accessData: Date? = null,
    ): T {
        // Each copy gets the current time as its creation time, whatever the template held.
        val newEntry =
            template.createEntry(
                template = template,
                shortFilename = filename,
                extension = extension,
                attributes = flags,
                clusterChain = sectors,
                size = fileSize,
                createDate = createDate,
                lastAccessDate = accessData,
                createTime = Date(),
            )
        // The template is taken out first so addEntry does not match it as its own duplicate and
        // call attach on it. An entry not in the list is returned unchanged, and nothing is
        // written.
        if (entries.remove(template)) {
            val entry = addEntry(newEntry, overwrite = true)
            if (entry != null) {
                return entry
            } else {
                throw IllegalStateException("Error changing entry information")
            }
        } else {
            return template
        }
    }

    // Names are compared on the full name, ignoring case. Without overwrite any match returns null
    // and nothing is written; with overwrite each match gets attach(), which removes it from the
    // list (and frees a file's clusters).
    private fun <T : FatEntry<*>> addEntry(
        fatEntry: T,
        overwrite: Boolean = false,
    ): T? {
        // Check for duplicates
        val duplicates =
            entries
                .mapNotNull {
                    if (it.fullName.equals(
                            fatEntry.fullName,
                            ignoreCase = true,
                        )
                    ) {
                        it
                    } else {
                        null
                    }
                }

        duplicates.forEach {
            if (overwrite) {
                it.attach()
            } else {
                return null
            }
        }

        entries.add(fatEntry)
        writeFat()
        return fatEntry
    }

    // Overwrite is not passed, so an existing entry with the same name makes this throw.
    @Throws(IOException::class)
    fun createDirectory(
        dirname: String,
        size: Int? = null,
    ): FatDirectoryEntry =
        FatDirectoryEntry
            .create(
                dirname,
                size,
                root = this,
                parent = null,
                fat,
                fatFilesystem,
            )?.let { addEntry(it) }
            ?: throw IllegalStateException("Fat file could not be created.")

    // Returns the live list, so later adds and removals are visible to the caller.
    fun getEntries(): List<FatEntry<*>> = entries

    fun getFiles() = entries.filterIsInstance<FatFileEntry>()

    // Writes every entry, not only the changed ones, on each call.
    fun writeFat(): Boolean = fat.verifyFatCopy(buildEntryBuffer(entries, buffer.limit(), sectorBuffers))
}
