package com.garmin.health

internal class FileEntry(
    val type: Int,
    val channel: Int,
    val identifier: ByteArray,
    val flags: Set<FileAccessFlag>,
    val length: Int,
    val timestamp: Long,

    val label: String?
) {

    // Words decoded from the start of the identifier bytes
    val firstWord: Int = identifier.getUnsignedByte(0)

    /**
     * The read starts at offset 1, right after the single byte used for firstWord.
     */
    val secondWord: Int = identifier.getUnsignedShort(1)
}
