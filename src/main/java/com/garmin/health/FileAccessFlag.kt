/*
 * Maps each access flag to one bit of a mask.
 */
package com.garmin.health

enum class FileAccessFlag(val mask: Int) {
    READ(0x80),
    WRITE(0x40),
    ERASE(0x20),
    ARCHIVE(0x10),
    APPEND(0x08),
    CRYPTO(0x04);

    companion object {
        /**
         * Example: 0xC4 gives READ, WRITE and CRYPTO in declaration order; bits 0x01 and 0x02
         * match no flag and are dropped.
         */
        fun fromMask(mask: Int): Set<FileAccessFlag> = values()
            .filterTo(LinkedHashSet()) { (mask and it.mask) != 0 }
    }
}
