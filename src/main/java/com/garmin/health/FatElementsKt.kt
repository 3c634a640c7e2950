package com.garmin.health

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * Checks if a directory entry with the given short name exists.
 * @param parent root directory, searched when [directory] is null
 * @param directory directory to search, or null to search [parent]
 * @return true if entry exists, false otherwise
 */
fun isNameTaken(
    name: String,
    parent: FatRootDirectory,
    directory: FatDirectoryEntry?,
): Boolean =
    when (directory) {
        // Only the base name is compared, so two entries with the same base but different
        // extensions count as a match.
        null -> parent.getEntries().any { it.shortFilename == name }
        else -> directory.getChildren().any { it.shortFilename == name }
    }

/**
 * Returns true if either the low start cluster word (bytes 26-27) or the high
 * start cluster word (bytes 20-21) of the directory entry is zero.
 *
 * Directory parsing only processes entries for which this returns true.
 *
 * @param entry the 32-byte directory entry to check
 */
fun hasZeroCluster(entry: ByteArray): Boolean = (hasZeroStartCluster(entry) || hasZeroHighCluster(entry))
/**
 * Both bytes of a word must be zero; a cluster number such as 0x0100 has a zero low byte but still
 * counts as non-zero.
 */
fun hasZeroStartCluster(entry: ByteArray): Boolean = (entry[26] == 0.toByte() && entry[27] == 0.toByte())
fun hasZeroHighCluster(entry: ByteArray): Boolean = entry[20] == 0.toByte() && entry[21] == 0.toByte()

/**
 * Splits a FAT short filename into its name and extension components.
 *
 * @param shortName The 11-byte FAT short filename
 * @return Pair of (name, extension) with surrounding whitespace removed
 * @throws IllegalStateException if the filename is not 11 bytes
 */
private fun splitShortName(shortName: String): Pair<String, String> {
    // Callers pass the raw 11-byte field, with the base padded to 8 and the extension to 3, so any
    // other length means the field was not decoded one byte per character.
    if (shortName.length != 11) {
        error("Fat short filenames must be 11 bytes, found ${shortName.length}")
    }
    // trim() drops the space padding, e.g. "README  TXT" gives ("README", "TXT").
    val name = shortName.substring(0, 8).trim()
    val extension = shortName.substring(8).trim()
    return Pair(name, extension)
}

/**
 * Decodes a little-endian byte array into a Long value.
 *
 * @param bytes The byte array to decode
 * @return The decoded Long value
 */
private fun decodeLittleEndian(bytes: ByteArray): Long {
    var result = 0L
    for ((i, byte) in bytes.withIndex()) {
        // Infix calls evaluate left to right, so the byte is masked to 0..255 before the shift and
        // no sign bits spread into higher bytes; [0x34, 0x12] gives 0x1234.
        result = result or (byte.toLong() and 0xFF shl (8 * i))
    }
    return result
}

private fun UInt32Bytes(bytes: ByteArray): Long {
    val buffer = ByteBuffer.wrap(bytes)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val int = buffer.getInt()
    // Masking keeps the value unsigned, so FF FF FF FF reads as 4294967295 rather than -1. Fewer
    // than 4 bytes makes getInt throw BufferUnderflowException.
    return int.toLong() and 0xFFFFFFFFL
}

/**
 * Converts a byte array to a Date object assuming the bytes represent a time.
 *
 * This decodes the FAT directory entry time format, a 16-bit word
 * in little-endian format:
 *
 *   - Hour: 5 bits (bits 15-11)
 *   - Minutes: 6 bits (bits 10-5)
 *   - Seconds: 5 bits (bits 4-0) (in 2-second increments)
 *
 * @param bytes 16-bit word (2 bytes) in little-endian format containing time data
 * @return a Date object with the decoded time (date portion is the current date)
 */
private fun decodeTime(bytes: ByteArray): Date {
    // Example: bytes [0x2A, 0x6C] form 0x6C2A, which decodes to hour 13, minute 33 and second 20.
    val timeWord = bytes[0].toInt() and 0xFF or
            ((bytes[1].toInt() and 0xFF) shl 8)
    // Only the fields set here change; the day comes from the current date in the default time
    // zone.
    return Calendar.getInstance().apply {
        // Hours (bits 15-11)
        set(Calendar.HOUR_OF_DAY, (timeWord shr 11) and 0x1F)
        // Minutes (bits 10-5)
        set(Calendar.MINUTE, (timeWord shr 5) and 0x3F)
        // Seconds (bits 4-0) in 2-second increments
        set(Calendar.SECOND, (timeWord and 0x1F) * 2)
        set(Calendar.MILLISECOND, 0)
    }.time
}

/**
 * Converts a byte array to a Date object assuming the bytes represent a date.
 *
 * Based on FAT file system specification where dates are stored as 16-bit words:
 *
 * Bits 0-4:   Day of month (1-31)
 * Bits 5-8:   Month (1-12)
 * Bits 9-15:  Year offset (+1980)
 *
 * @param bytes two bytes in little-endian order
 * @return Date object with year/month/day set, time of day left at the current time
 *
 * @throws ArrayIndexOutOfBoundsException if input doesn't have at least 2 bytes
 */
private fun decodeDate(bytes: ByteArray): Date {
    // Bits 0-4 hold the day, bits 5-8 the month and bits 9-15 the year offset. Calendar is lenient
    // by default, so a day or month field of 0 rolls back into the previous month or year instead
    // of throwing.
    val dateWord = bytes[0].toInt() and 0xFF or
            ((bytes[1].toInt() and 0xFF) shl 8)
    // Hour, minute and second keep the current time, so a value decoded here and re-encoded with
    // encodeTime does not reproduce the stored time.
    return Calendar.getInstance().apply {
        set(Calendar.YEAR, ((dateWord shr 9) and 0x7F) + 1980)
        set(Calendar.MONTH, ((dateWord shr 5) and 0x0F) - 1)
        set(Calendar.DAY_OF_MONTH, dateWord and 0x1F)
    }.time
}

/**
 * Reads and parses file entries from a FAT directory buffer.
 *
 * This function processes both short names (8.3 format) and long filenames (LFN) entries.
 * Deleted entries are skipped; dot entries and entries whose cluster is not valid
 * are passed to [onDeletedEntry].
 *
 * @param buffer A ByteBuffer containing raw directory entry data from disk
 * @return List of FatEntry objects representing valid files found in this directory
 */
fun readEntries(
    fat: FatAllocationTable,
    buffer: ByteBuffer,
    currentDir: FatRootDirectory,
    parentDir: FatDirectoryEntry? = null,
    fatFilesystem: FatVolume,
    onDeletedEntry: ((ByteArray) -> Unit)? = null,
): MutableList<FatEntry<*>> {
    val entries = mutableListOf<FatEntry<*>>()
    val lfnEntries = mutableListOf<LfnEntry>()
    val entryBuffer = ByteArray(ENTRY_SIZE)

    while (buffer.hasRemaining()) {
        // The buffer length must be a multiple of 32; a trailing partial entry throws instead of
        // being ignored.
        if (buffer.remaining() < ENTRY_SIZE) {
            throw IllegalArgumentException(
                "Invalid directory entry found at offset ${buffer.position()}",
            )
        }
        buffer.get(entryBuffer)

        val firstByte = entryBuffer[0].toInt() and 0xff

        // A first byte of 0x00 and any entry whose two cluster words are both non-zero are
        // skipped. Scanning continues to the end of the buffer and does not stop at 0x00.
        if (firstByte == 0x00 || !hasZeroCluster(entryBuffer)) {
            continue
        }

        val isDeleted = (firstByte == 0xE5)
        val isDot = (firstByte == 0x2E)

        if (isDeleted) {
            // Deleted entries are dropped
        } else if (isDot) {
            // Dot entries are handed to the callback unchanged
            if (onDeletedEntry != null) {
                // entryBuffer is reused for the next entry, so the callback gets its own copy.
                val deletedEntryBytes = entryBuffer.copyOf(ENTRY_SIZE)
                onDeletedEntry(deletedEntryBytes)
            }
        } else {
            val attributes = entryBuffer[11].toInt() and 0xff
            // Attribute bit 0x10 marks a directory; the low nibble 0x0F marks an LFN entry.
            val isDirectory = (attributes and 0x10) != 0

            // Check if this is an LFN entry
            if ((attributes and 0x0F) == 0x0F) {
                // readLfnEntries rewinds to this entry and leaves the buffer on the short entry
                // that follows, so the next loop iteration reads that short entry.
                lfnEntries.addAll(readLfnEntries(buffer))
            } else { // Normal entry
                val filenameBytes = entryBuffer.copyOfRange(0, 11)
                // Each byte must decode to one character. A multi-byte UTF-8 sequence yields fewer
                // than 11 characters, and splitShortName then throws.
                val shortfilename = String(filenameBytes, Charsets.UTF_8)
                val (filenameBase, extension) = splitShortName(shortfilename)

                val ctime = decodeTime(entryBuffer.copyOfRange(14, 16))
                val cdate = decodeDate(entryBuffer.copyOfRange(16, 18))
                val adate = decodeDate(entryBuffer.copyOfRange(18, 20))
                val clusterHigh = decodeLittleEndian(entryBuffer.copyOfRange(20, 22))
                val wtime = decodeTime(entryBuffer.copyOfRange(22, 24))
                val wdate = decodeDate(entryBuffer.copyOfRange(24, 26))
                val lowCluster = decodeLittleEndian(entryBuffer.copyOfRange(26, 28))
                // Bytes 28-31 hold the size as an unsigned 32-bit value.
                val size = UInt32Bytes(entryBuffer.copyOfRange(28, 32))

                // Hand the collected LFN entries over to this entry
                val lfnCount = lfnEntries.size
                // Every pending LFN entry moves to this short entry and the shared list is left
                // empty, so none carry over to the next entry. This happens before the cluster
                // check, so the LFN entries are consumed even when no entry is created.
                val entryLfnEntries = ArrayList<LfnEntry>(lfnCount)
                for (i in 0 until lfnCount) {
                    entryLfnEntries.add(lfnEntries.removeAt(0))
                }

                // Only create entries for valid FAT chains (actual allocated data)
                if (fat.isValidCluster(lowCluster)) {
                    // Only the low cluster word starts the chain; clusterHigh is read but not
                    // used.
                    val clusterChain = fat.getClusterChain(lowCluster).toLongArray()
                    val entry =
                        when {
                            isDirectory -> {
                                FatDirectoryEntry(
                                    filename = filenameBase,
                                    extension = extension,
                                    attributes = attributes,
                                    createDate = cdate,
                                    createTime = ctime,
                                    lastAccessDate = adate,
                                    clusterChain = clusterChain,
                                    fat = fat,
                                    fatFilesystem = fatFilesystem,
                                    parent = parentDir,
                                    root = currentDir,
                                    lfnEntries = entryLfnEntries,
                                )
                            }
                            else -> {
                                FatFileEntry(
                                    filename = filenameBase,
                                    extension = extension,
                                    attributes = attributes,
                                    createDate = cdate,
                                    createTime = ctime,
                                    lastWriteTime = wtime,
                                    lastWriteDate = wdate,
                                    lastAccessDate = adate,
                                    clusterChain = clusterChain,
                                    fileSize = size,
                                    fat = fat,
                                    fatFilesystem = fatFilesystem,
                                    parent = parentDir,
                                    root = currentDir,
                                    lfnEntries = entryLfnEntries,
                                )
                            }
                        }

                    entries.add(entry)
                } else {
                    // Invalid FAT chain - hand the raw entry to the callback
                    onDeletedEntry?.invoke(entryBuffer.copyOf(ENTRY_SIZE))
                }
            }
        }
    }
    return entries
}

/**
 * Reads the LFN entries belonging to a FAT entry.
 *
 * It rewinds to the LFN entry just read, reads sequential LFN directory entries
 * and stops at the first non-LFN entry, leaving the buffer positioned on it.
 *
 * @param buffer The ByteBuffer containing directory entries
 * @return List of LfnEntry objects, in the order they were encountered in the buffer
 * @throws IllegalArgumentException if the buffer cannot be rewound or ends before a non-LFN entry
 */
private fun readLfnEntries(buffer: ByteBuffer): List<LfnEntry> {
    val lfnEntries = mutableListOf<LfnEntry>()
    val entryBuffer = ByteArray(ENTRY_SIZE)

    val startPos = buffer.position() - ENTRY_SIZE
    if (startPos < 0) {
        throw IllegalArgumentException("Invalid LFN entry, could not rewind to first entry ${buffer.position()}")
    }
    buffer.position(startPos)

    while (buffer.remaining() >= ENTRY_SIZE) {
        buffer.get(entryBuffer)
        val attributes = entryBuffer[11].toInt() and 0xff

        // If not an LFN entry, rewind one entry and return
        if ((attributes and 0x0F) != 0x0F) {
            val nextPos = buffer.position() - ENTRY_SIZE
            if (nextPos < 0) {
                throw IllegalArgumentException("Could not rewind to last valid LFN entry ${buffer.position()}")
            }
            buffer.position(buffer.position() - ENTRY_SIZE)
            return lfnEntries
        }

        lfnEntries.add(
            LfnEntry(
                sequenceNumber = entryBuffer[0].toInt() and 0xff,
                name1 = entryBuffer.copyOfRange(1, 11),
                attributes = attributes,
                type = entryBuffer[12],
                checksum = entryBuffer[13],
                name2 = entryBuffer.copyOfRange(14, 26),
                zeroByte = entryBuffer[27],
                name3 = entryBuffer.copyOfRange(28, 32),
            ),
        )
    }

    throw IllegalArgumentException("Invalid LFN entry found at offset ${buffer.position()}")
}

/**
 * Creates a ByteBuffer containing all directory entries (LFN and normal), aligned appropriately.
 *
 * This function is used for writing directory entries back to the filesystem. It ensures that:
 * 1. All entries (both LFN parts and main entries) are packed in the correct order
 * 2. The total buffer size is aligned to the specified boundary
 * 3. Entries are correctly initialized with their attributes and cluster information
 *
 * @param entries List of FAT entries to include in the buffer
 * @param clusterAlignment The byte boundary to align the buffer to
 * @param deletedEntries Raw 32-byte entries written unchanged before all other entries
 * @return ByteBuffer containing all directory entries, positioned at the start
 */
fun buildEntryBuffer(
    entries: List<FatEntry<*>>,
    clusterAlignment: Int,
    deletedEntries: List<ByteArray>? = null,
): ByteBuffer {
    // Calculate total entries needed (each entry occupies 32 bytes)
    val totalEntries =
        entries.sumOf { entry ->
            entry.lfnEntries.size + 1
        }
    val totalNonDeletedEntries = totalEntries
    val totalDeletedEntries = deletedEntries?.size ?: 0
    val requiredBytes = (totalNonDeletedEntries + totalDeletedEntries) * ENTRY_SIZE
    // Rounds the size up to a multiple of clusterAlignment, e.g. 3 entries with alignment 512: 96
    // + 416 = 512. An alignment of 0 throws ArithmeticException.
    val alignedSize = (requiredBytes + (clusterAlignment - (requiredBytes % clusterAlignment)))
    val buffer = ByteBuffer.allocate(alignedSize)
    // An AtomicInteger is used so writeEntry can advance the same counter through the reference it
    // receives.
    var offset = AtomicInteger(0)

    // First, write the raw entries unchanged
    deletedEntries?.forEach { deletedEntryBytes ->
        buffer.put(deletedEntryBytes, 0, deletedEntryBytes.size)
        // The offset grows by a fixed 32 bytes whatever the array length, so each raw entry must
        // be exactly ENTRY_SIZE long for the later absolute offsets to line up.
        offset.addAndGet(ENTRY_SIZE)
    }

    // Process each main entry and write its LFN entries followed by the main entry itself
    entries.forEachIndexed { entryIndex, entry ->
        // Write the LFN entries for this entry and then its short entry
        entry.writeEntry(buffer, offset)
        // Advance past the short entry
        offset.addAndGet(ENTRY_SIZE)
    }

    // clear() sets position to 0 and limit to capacity, so the returned buffer covers the zero
    // padding as well.
    buffer.clear()
    return buffer
}

/**
 * Writes this entry's LFN entries followed by its short entry, starting at [offset].
 * [offset] is advanced past the LFN entries; the short entry is written at the final offset.
 */
private fun FatEntry<*>.writeEntry(
    buffer: ByteBuffer,
    offset: AtomicInteger,
) {
    val lfnEntries = this.lfnEntries
    val shortFilenameBase = this.shortFilename
    val extension = this.extension
    val shortNameBytes = packShortName(shortFilenameBase, extension)
    val attributes = this.attributes.toByte()
    val createTime = encodeTime(this.createTime)
    val createDate = encodeDate(this.createDate)
    val lastAccessDate = encodeDate(this.lastAccessDate)
    val firstCluster = this.clusterChain[0].encodeShortLittleEndian()
    val lfnChecksum = computeShortNameChecksum(shortNameBytes, ByteArray(0), ByteArray(0))

    // add LFNs
    lfnEntries.forEachIndexed { index, entry ->
        writeLfnEntry(buffer, offset.get(), entry, index)
        // Each LFN entry on disk carries the checksum of the 11-byte short name written below.
        buffer.put(offset.get() + 13, lfnChecksum)
        // After the loop, offset points at the slot for the short entry. The caller advances past
        // that slot.
        offset.addAndGet(ENTRY_SIZE)
    }

    when (this) {
        is FatDirectoryEntry -> {
            // * 1. Short name
            // * 2. Attributes
            // * 3. Create time
            // * 4. Create date
            // * 5. Last access date
            // * 6. First cluster
            writeShortEntryFields(
                buffer,
                offset.get(),
                shortNameBytes,
                attributes,
                createTime,
                createDate,
                lastAccessDate,
                firstCluster,
            )
        }
        is FatFileEntry -> {
            if (this.clusterChain.isEmpty()) {
                error("File entry's cluster chain is empty")
            }
            val lastWriteTime = encodeTime(this.lastWriteTime)
            val lastWriteDate = encodeDate(this.lastWriteDate)
            val fileSize = encodeIntLittleEndian(this.fileSize)

            // * 1. Short name
            // * 2. Attributes
            // * 3. Create time
            // * 4. Create date
            // * 5. Last access date
            // * 6. First cluster
            // * 7. Last write time
            // * 8. Last write date
            // * 9. File size
            writeShortEntryFields(
                buffer,
                offset.get(),
                shortNameBytes,
                attributes,
                createTime,
                createDate,
                lastAccessDate,
                firstCluster,
            )
            writeFileTail(
                buffer,
                offset.get(),
                lastWriteTime,
                lastWriteDate,
                fileSize,
            )
        }

        else ->
            error(
                "Unsupported entry type",
            )
    }
}

/**
 * Writes a Long File Name (LFN) entry to the buffer at the specified offset.
 *
 * LFN entries store parts of long filenames (those that don't fit in the 8.3 format).
 *
 * @param buffer The ByteBuffer containing the directory cluster data
 * @param offset The byte offset in buffer where this entry should be written
 * @param index Position of the entry among the entry's LFN entries; index 0 gets the 0x40 flag
 * * 1. Sequence number
 * * 2. Attributes (0x0F)
 * * 3. Checksum
 * * 4. Name parts
 */
private fun writeLfnEntry(
    buffer: ByteBuffer,
    offset: Int,
    entry: LfnEntry,
    index: Int,
) {
    // Validate offset is within bounds
    require(offset >= 0 && offset <= buffer.limit() - ENTRY_SIZE) {
        "Offset $offset is out of bounds for clusterData of size ${buffer.limit()}"
    }

    // 1. Sequence number, with 0x40 set on the first entry written
    val sequenceByte =
        (entry.sequenceNumber and 0xFF) or
            (if (index == 0) 0x40 else 0x00)
    // Absolute puts leave the position unchanged; the name parts below set the position
    // explicitly.
    buffer.put(offset, sequenceByte.toByte())

    // 2. Attributes (0x0F)
    buffer.put(offset + 11, entry.attributes.toByte())

    // 3. Checksum
    buffer.put(offset + 13, entry.checksum)

    // 4-6. Name parts
    val name1 = entry.name1
    val name2 = entry.name2
    val name3 = entry.name3

    // createLfnEntries makes arrays of 10, 12 and 4 bytes, which fill bytes 1-10, 14-25 and 28-31
    // exactly. Bytes 12, 26 and 27 keep their allocated zeros.
    buffer.position(offset + 1)
    buffer.put(name1)

    buffer.position(offset + 14)
    buffer.put(name2)

    buffer.position(offset + 28)
    buffer.put(name3)
}

/**
 * Creates both a normal 8.3 short name and any necessary LFN entries for a filename.
 *
 * @param filename The filename (without extension)
 * @param extension The file extension (without '.')
 * @param operation Returns true when a short name is already taken
 * @return Pair containing:
 *         - First element: the unique 11-character short name
 *         - Second element: list of LFN entries needed (empty if name fits in 8.3 format)
 */
fun buildNameEntries(
    filename: String,
    extension: String? = null,
    operation: (String) -> Boolean = { false },
): Pair<String, List<LfnEntry>> {
    val normalEntry = createShortName(filename, extension, operation)
    val lfnEntries = createLfnEntries(filename, extension)
    return Pair(normalEntry, lfnEntries)
}

/**
 * Sorts LFN entries by ascending sequence number.
 */
private fun sortLfnEntries(lfnsEntries: List<LfnEntry>): List<LfnEntry> = lfnsEntries.sortedWith { a, b -> a.sequenceNumber compareTo b.sequenceNumber }

/**
 * Writes an LFN entry to the cluster data at the specified offset.
 *
 * @param clusterData The byte array containing the directory cluster data
 * @param offset The byte offset in clusterData where this entry should be written
 * @param lfnEntry The LFN entry to write
 */
private fun writeLfnEntryToArray(
    clusterData: ByteArray,
    offset: Int,
    lfnEntry: LfnEntry,
) {
    // Validate offset is within bounds
    require(offset >= 0 && offset <= clusterData.size - ENTRY_SIZE) {
        "Offset $offset is out of bounds for clusterData of size ${clusterData.size}"
    }

    // 1. Sequence number (with the 0x40 bit always set)
    clusterData[offset] = ((lfnEntry.sequenceNumber and 0xFF) or 0x40).toByte()

    // 2. Attributes (0x0F for LFN)
    clusterData[offset + 11] = lfnEntry.attributes.toByte()

    // 3. Checksum
    clusterData[offset + 13] = lfnEntry.checksum

    // 4-6. Name parts
    val name1 = lfnEntry.name1
    val name2 = lfnEntry.name2
    val name3 = lfnEntry.name3

    // Copy the name parts two bytes at a time, missing bytes become 0
    for (i in 0 until 5) {
        val index = i * 2
        val base = offset + index
        clusterData[base + 1] = name1.getOrElse(index) { 0 }
        clusterData[base + 3] = name1.getOrElse(index + 1) { 0 }
        clusterData[base + 14] = name2.getOrElse(index) { 0 }
        clusterData[base + 16] = name2.getOrElse(index + 1) { 0 }
        clusterData[base + 28] = name3.getOrElse(index) { 0 }
        clusterData[base + 30] = name3.getOrElse(index + 1) { 0 }
    }
}

/**
 * Generates the short name entry byte array for a directory entry.
 * @param name The filename part (without extension); up to 8 characters are used.
 *             Lowercase letters are converted to uppercase, and invalid characters'
 *             behavior is determined by strict mode.
 * @param extension The extension part (without '.'); up to 3 characters are used.
 *                  Lowercase letters are converted to uppercase.
 * @param strict When true, only '.' is accepted in the filename part
 * @return 11-byte array FAT short name entry:
 *         - Bytes 0-7: Filename part (padded with spaces to 8 characters)
 *         - Bytes 8-10: Extension part (padded with spaces to 3 characters)
 *
 * @throws IllegalArgumentException If the filename or extension contains characters that are not allowed
 */
internal fun packShortName(
    name: String,
    extension: String,
    strict: Boolean = false,
): ByteArray {
    val fixedLength = 11
    var index = 0
    val result = ByteArray(fixedLength)

    // Validate and copy name
    for (i in 0 until min(name.length, 8)) {
        // Checking after uppercasing means lowercase input is accepted and stored in uppercase.
        val char = name[i].uppercaseChar()
        if (strict) {
            require (char == '.') { "Invalid character in filename: $char" }
        } else {
            // Space is allowed so that names already padded to 8 characters pass. Every allowed
            // character is ASCII, so code.toByte() stores one byte per character.
            if (char !in 'A'..'Z' && char !in '0'..'9' && char !in " _^\$~!#%&-{}@`'") {
                throw IllegalArgumentException("Invalid character in filename: $char")
            }
        }
        result[index++] = char.code.toByte()
    }
    // Pad name with spaces if needed
    while (index < 8) {
        // A name shorter than 8 characters is padded, e.g. "LOG" becomes "LOG     ".
        result[index++] = ' '.code.toByte()
    }

    // Validate and copy extension
    if (extension.isNotEmpty()) {
        for (i in 0 until min(extension.length, 3)) {
            val char = extension[i].uppercaseChar()
            if (char !in 'A'..'Z' && char !in '0'..'9' && char !in " _^\$~!#%&-{}@`'") {
                throw IllegalArgumentException("Invalid character in extension: $char")
            }
            result[index++] = char.code.toByte()
        }
    }
    // Pad extension with spaces if needed
    while (index < fixedLength) {
        result[index++] = ' '.code.toByte()
    }

    return result
}

/**
 * Encodes a time value into FAT file system format (2 bytes, little-endian).
 * The encoding follows the FAT specification:
 *   - Bits 0-4:   Seconds/2 (0-29)
 *   - Bits 5-10:  Minutes (0-59)
 *   - Bits 11-15: Hours (0-23)
 */
private fun encodeTime(date: Date): ByteArray {
    // The date is read in the default time zone, matching decodeTime.
    val cal = Calendar.getInstance().apply { time = date }
    // Odd seconds are rounded down, so 21 s is stored as 10 and decodes as 20 s.
    val twoSec = cal.get(Calendar.SECOND) / 2
    val min = cal.get(Calendar.MINUTE)
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    // Example: 13:33:20 gives 10 | 33 << 5 | 13 << 11 = 0x6C2A, written as [0x2A, 0x6C].
    val value = twoSec or (min shl 5) or (hour shl 11)
    return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value.toShort()).array()
}

/**
 * Encodes a date into FAT file system format (2 bytes, little-endian).
 * Format: (YYYY-1980) << 9 | MM << 5 | DD
 */
private fun encodeDate(date: Date): ByteArray {
    val cal = Calendar.getInstance().apply { time = date }
    // Only year offsets 0-127 fit in seven bits. Larger offsets lose their high bits in toShort,
    // and years before 1980 produce a negative offset.
    val year = cal.get(Calendar.YEAR) - 1980
    // Calendar months are 0-based, while the stored month is 1-12.
    val month = cal.get(Calendar.MONTH) + 1
    val day = cal.get(Calendar.DAY_OF_MONTH)
    val value = (year shl 9) or (month shl 5) or day
    return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value.toShort()).array()
}
/**
 * Encodes an integer value to a 4-byte little-endian byte array.
 * Used for encoding file sizes in FAT format.
 */
private fun encodeIntLittleEndian(value: Long): ByteArray =
    ByteBuffer
        .allocate(4)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(value.toInt())
        .array()

/**
 * Creates a unique 8.3 short name for a file, handling name collisions
 * by replacing the end of the name with "~N".
 */
fun createUniqueShortName(
    name: String,
    ext: String,
    operation: (String) -> Boolean
): String {
    var shortName = name + ext
    var sequenceNumber = 1

    // Each taken name moves to the next number; the check runs on the full 11-character candidate.
    while (isShortNameTaken(shortName, operation)) {
        val numericSuffix = "~$sequenceNumber"
        // The name must have at least 8 - suffix length characters or substring throws.
        // createShortName always passes exactly 8.
        val truncatedName =
            name.substring(
                0,
                8 - numericSuffix.length,
            )
        // Example: "REPORTS " with "TXT" taken gives "REPORT~1TXT"; from ~10 on, the base shrinks
        // to 5 characters.
        shortName = truncatedName + numericSuffix + ext
        sequenceNumber++
    }

    return shortName
}

/**
 * Returns the result of [operation] for [shortName]; true means the name is taken.
 */
fun isShortNameTaken(
    shortName: String,
    operation: (String) -> Boolean,
): Boolean = operation(shortName)

/**
 * Writes the common short entry fields to the buffer at the specified offset.
 *
 * @param buffer The ByteBuffer containing the directory cluster data
 * @param offset The byte offset in buffer where this entry should be written
 * @param shortNameBytes The 11-byte short name
 */
internal fun writeShortEntryFields(
    buffer: ByteBuffer,
    offset: Int,
    shortNameBytes: ByteArray,
    attributes: Byte,
    createTime: ByteArray,
    createDate: ByteArray,
    lastAccessDate: ByteArray,
    firstCluster: ByteArray,
) {
    // After the name and attribute, the position is offset + 12. Bytes 12-13 are skipped and keep
    // whatever the buffer already held.
    buffer.position(offset)
    buffer.put(shortNameBytes, 0, shortNameBytes.size)
    buffer.put(attributes)
    // Create time, create date and last access date are contiguous at 14, 16 and 18.
    buffer.position(offset + 14)
    buffer.put(createTime, 0, createTime.size)
    buffer.put(createDate, 0, createDate.size)
    buffer.put(lastAccessDate, 0, lastAccessDate.size)
    // The jump skips bytes 20-25. The high cluster word stays untouched, and writeFileTail fills
    // bytes 22-25 for files.
    buffer.position(offset + 26)
    buffer.put(firstCluster, 0, firstCluster.size)
}

/**
 * Copies the short entry fields into the cluster data at the specified offset.
 */
private fun writeShortEntryFieldsToArray(
    clusterData: ByteArray,
    offset: Int,
    shortNameBytes: ByteArray,
    attributes: Byte,
    createTime: ByteArray,
    createDate: ByteArray,
    lastAccessDate: ByteArray,
    clusterBytes: ByteArray,
) {
    // shortNameBytes must hold at least 11 bytes and clusterBytes at least 4, or copyInto throws.
    shortNameBytes.copyInto(clusterData, offset, 0, 11)
    clusterData[offset + 11] = attributes
    createTime.copyInto(clusterData, offset + 14, 0, 2)
    createDate.copyInto(clusterData, offset + 16, 0, 2)
    lastAccessDate.copyInto(clusterData, offset + 18, 0, 2)
    // Four bytes starting at byte 20 cover both the high cluster word and the last write time slot
    // at 22-23.
    clusterBytes.copyInto(clusterData, offset + 20, 0, 4)
}

/**
 * Writes the last write time, last write date and file size of a file entry.
 */
private fun writeFileTail(
    buffer: ByteBuffer,
    offset: Int,
    lastWriteTime: ByteArray,
    lastWriteDate: ByteArray,
    fileSize: ByteArray,
) {
    // Byte 22 starts the last write time. The date follows at 24, and the size goes at 28.
    buffer.position(offset + 22)
    buffer.put(lastWriteTime, 0, lastWriteTime.size)
    buffer.put(lastWriteDate, 0, lastWriteDate.size)
    buffer.position(offset + 28)
    buffer.put(fileSize, 0, fileSize.size)
}

/**
 * Writes a 16-bit number to a byte array in little-endian format.
 *
 * @receiver The number to write; only its low 16 bits are used
 * @return Little-endian byte array representing the number
 */
internal fun Long.encodeShortLittleEndian(): ByteArray = ByteBuffer
        .allocate(2)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putShort(this.toShort())
        .array()

/**
 * Decodes a long filename from a list of LFN entries
 */
fun decodeLongName(lfnEntries: List<LfnEntry>): String? {
    if (lfnEntries.isEmpty()) return null

    // Sorting by ascending sequence number restores text order no matter how the entries were
    // stored; createLfnEntries stores them in reverse.
    val sortedLfns = sortLfnEntries(lfnEntries)
    val nameParts = mutableListOf<ByteArray>()

    // Collect all name parts in the correct order
    for (lfnEntry in sortedLfns) {
        nameParts.add(lfnEntry.name1)
        nameParts.add(lfnEntry.name2)
        nameParts.add(lfnEntry.name3)
    }

    // Combine all parts into a single byte array
    val fullNameBytes = nameParts.fold(mutableListOf<Byte>()) { acc, bytes ->
        acc.addAll(bytes.toList())
        acc
    }.toByteArray()

    // Trimming removes the NUL padding from createLfnEntries and any 0xFFFF fill.
    return String(fullNameBytes, Charsets.UTF_16LE).trim('\u0000', '\uFFFF')
}

/**
 * Checks if a character is valid in FAT short filenames.
 *
 * Valid characters are:
 * - Letters
 * - Digits
 * - Special characters: $ ! % ' - _ @ ~ ` ^ # &
 *
 * @param c The character to check
 * @return true if the character is valid in a FAT filename, false otherwise
 */
fun isValidShortNameChar(c: Char): Boolean = Character.isLetterOrDigit(c) || c in "\$!%'-_@~`^#&"

/**
 * Creates a short filename for FAT filesystems using 8.3 format.
 *
 * The 8.3 format requires:
 * - Filename: 8 characters, uppercase, padded with spaces
 * - Extension: 3 characters, uppercase, padded with spaces
 * - Total 11 characters, with no dot
 *
 * If the filename or extension exceeds these limits, it will be truncated, and a
 * numeric suffix is added while the name is taken.
 *
 * @param filename The original filename (without extension)
 * @param extension The file extension (without the dot)
 * @param operation Returns true when a short name is already taken
 * @return A valid short filename in 8.3 format
 */
fun createShortName(
    filename: String,
    extension: String? = null,
    operation: (String) -> Boolean,
): String {
    // Padding before cutting gives exactly 8 characters, e.g. "data" becomes "DATA    " and
    // "longfilename" becomes "LONGFILE".
    val baseName = filename.uppercase(Locale.ROOT).padEnd(8).substring(0, 8)

    // A null extension becomes three spaces.
    val baseExtension =
        extension
            ?.uppercase(Locale.ROOT)
            .orEmpty()
            .padEnd(3)
            .substring(0, 3)

    val shortName =
        createUniqueShortName(
            name = baseName,
            ext = baseExtension,
            operation = operation,
        )

    return shortName
}

/**
 * Creates LFN (Long File Name) entries for FAT directory entries.
 *
 * LFN entries are needed when:
 * - The filename or extension exceeds 8.3 format limits
 * - The filename contains characters other than uppercase letters
 * - The filename contains invalid 8.3 format characters
 *
 * Each LFN entry can store 13 characters of the filename across multiple entries:
 * - First entry (highest sequence number) contains the last part of the filename
 * - Subsequent entries contain earlier parts of the filename
 *
 * @param filename The base filename without extension
 * @param extension The file extension without the dot
 * @return List of LFN entries if needed, empty list if filename fits 8.3 format
 */
fun createLfnEntries(
    filename: String,
    extension: String? = null,
): List<LfnEntry> {
    // A null extension adds no dot, but an empty string adds a trailing ".".
    val extensionSuffix = if (extension == null) "" else ".$extension"
    val fullName = filename + extensionSuffix

    // Check if we need LFN entries:
    // 1. Name too long for 8.3 format
    // 2. Contains characters that are not uppercase letters
    // 3. Contains invalid 8.3 format characters
    val needsLfn =
        filename.length > 8 ||
            (extension != null && extension.length > 3) ||
            filename.any { !it.isUpperCase() || !isValidShortNameChar(it) }

    // If no LFN entries needed, return early
    if (!needsLfn) return emptyList()

    // Calculate number of 13-character chunks needed per LFN entry
    val lfnEntryCount = (fullName.length + 12) / 13
    // The count is a ceiling of length / 13, e.g. 20 characters need (20 + 12) / 13 = 2 entries.
    // Under the uppercase rule above, digits and '_' are not uppercase, so a name like "FILE1"
    // still gets LFN entries.
    val entries = mutableListOf<LfnEntry>()

    // Create entries in ascending order (1 being the first part of the filename)
    for (i in 0 until lfnEntryCount) {
        // Get the 13-char chunk for this entry, pad with nulls if needed
        val chunk =
            fullName.substring(
                i * 13,
                min((i + 1) * 13, fullName.length),
            )
        // Each char is one UTF-16 unit, so the three parts encode to 10, 12 and 4 bytes, with no
        // byte order mark under UTF_16LE.
        val padded = chunk.padEnd(13, '\u0000')

        // Convert each section to byte arrays
        val name1 = padded.substring(0, 5).toByteArray(Charsets.UTF_16LE)
        val name2 = padded.substring(5, 11).toByteArray(Charsets.UTF_16LE)
        val name3 = padded.substring(11).toByteArray(Charsets.UTF_16LE)

        // The checksum here covers only this entry's name parts; writeEntry puts the short
        // name's checksum on disk instead.
        entries.add(
            LfnEntry(
                sequenceNumber = i + 1,
                name1 = name1,
                attributes = 0x0F, // LFN entry attribute
                type = 0x00,
                checksum = computeShortNameChecksum(name1, name2, name3),
                name2 = name2,
                zeroByte = 0x00,
                name3 = name3,
            ),
        )
    }

    // Reverse list since we want the highest sequence number first
    entries.reverse()
    // The list is reversed, so the last chunk comes first. writeLfnEntry then sets 0x40 on list
    // index 0.
    return entries
}

/**
 * Computes a rotate-right-and-add checksum over the LFN name parts.
 *
 * @param name1 First 10 bytes of the name (5 characters)
 * @param name2 Next 12 bytes of the name (6 characters)
 * @param name3 Final 4 bytes of the name (2 characters)
 * @return One-byte checksum value
 */
fun computeShortNameChecksum(
    name1: ByteArray,
    name2: ByteArray,
    name3: ByteArray,
): Byte {
    // Combine all name fragments
    val nameBytes = (name1 + name2 + name3).toList()
    var checksum = 0.toByte()

    // Every intermediate value is narrowed with toByte, so the sum wraps modulo 256.
    for (byte in nameBytes) {
        // Rotate right by 1 bit
        checksum = (((checksum.toInt() and 0xFF) shr 1) or ((checksum.toInt() and 1) shl 7)).toByte()
        // Add the byte
        checksum = (checksum + byte).toByte()
    }

    return checksum
}

/**
 * Resizes a cluster chain to accommodate a new file size.
 *
 * This function checks if additional clusters are needed or if the chain
 * needs to be shrunk based on the new file size. It then either allocates
 * additional clusters or frees excess clusters as needed.
 *
 * @param clusterChain The current chain of clusters
 * @param newSize The new size of the file
 * @param fat The FAT table
 * @param fatFilesystem The filesystem containing this chain
 * @return The updated cluster chain
 */
fun resizeClusterChain(
    clusterChain: LongArray,
    newSize: Long,
    fat: FatAllocationTable,
    fatFilesystem: FatVolume,
): LongArray {
    // Calculate how many clusters we need
    val requiredClusters =
        (newSize + fatFilesystem.bytesPerCluster - 1) /
            fatFilesystem.bytesPerCluster

    // Example: with 4096-byte clusters, a size of 10000 needs (10000 + 4095) / 4096 = 3 clusters.
    // A size of 0 needs 0.
    var updatedClusterChain = clusterChain

    // Shrink or grow the chain to the required number of clusters
    if (requiredClusters != updatedClusterChain.size.toLong()) {
        if (requiredClusters < updatedClusterChain.size) {
            // freeClusters receives the number of clusters to drop.
            val numClustersToFree = updatedClusterChain.size - requiredClusters.toInt()
            val freedClusters = fat.freeClusters(updatedClusterChain.toTypedArray(), numClustersToFree).toLongArray()
            updatedClusterChain = freedClusters
        } else if (requiredClusters > updatedClusterChain.size) {
            // allocateClusters receives the required total, not the number of clusters to add.
            val additionalClusters = fat.allocateClusters(updatedClusterChain.toTypedArray(), requiredClusters.toInt()).toLongArray()
            updatedClusterChain = additionalClusters
        }
    }
    return updatedClusterChain
}

/**
 * Pads a ByteBuffer so that its remaining size is a multiple of the specified alignment.
 * The padding bytes are appended after the remaining data.
 *
 * @param buffer ByteBuffer to pad
 * @param alignment Alignment in bytes
 */
fun padBuffer(
    buffer: ByteBuffer,
    alignment: Int,
) {
    // Calculate how many bytes we need to add to reach the next alignment boundary
    val remainder = buffer.remaining() % alignment
    // Example: 100 bytes remaining with alignment 64 gives remainder 36 and 28 padding bytes, for
    // 128 in all.
    if (remainder != 0) {
        // Move the remaining bytes to the start of the buffer
        buffer.compact()

        // Calculate padding needed
        val paddingNeeded = alignment - remainder

        // Set the new limit to include the padding
        buffer.limit(buffer.position() + paddingNeeded)

        // Add padding bytes
        for (i in 0 until paddingNeeded) {
            // Capacity must hold the remaining data plus the padding, or limit() above throws
            // IllegalArgumentException.
            buffer.put(0.toByte())
        }

        // Reset position to beginning
        buffer.flip()
    }
}

/**
 * Every short and LFN directory entry takes exactly 32 bytes, and all field offsets in this file
 * are relative to an entry start.
 */
private const val ENTRY_SIZE = 32
