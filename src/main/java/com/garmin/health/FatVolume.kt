/*
 * Reads the boot sector of a FAT12 or FAT16 volume from a BlockDevice and holds its geometry.
 * readVolume decodes the little-endian fields of the first 512 bytes and checks the divisors and
 * sector count. It then passes the values to the constructor, which builds the allocation table
 * and root directory from that geometry. The computed properties derive sector positions from
 * reservedSectors, numberOfFats, sectorsPerFat and rootDirSectors, and are recomputed on each
 * read.
 */
package com.garmin.health

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

class FatVolume @Throws(IOException::class) constructor(
    val blockDevice: BlockDevice,
    val bytesPerSector: Int,
    val sectorsPerCluster: Int,
    val reservedSectors: Int,
    val numberOfFats: Int,
    val rootEntryCount: Int,
    val rootDirSectors: Int,
    val totalSectors: Int,
    val sectorsPerFat: Int,
    val jumpBoot: ByteArray,
    val oemName: String,
    val mediaDescriptor: Int,
    val hiddenSectors: Int,
    val totalSectors32: Int,
    val driveNumber: Int,
    val volumeSerial: Int,
    val volumeLabel: String,
    val fileSystemType: String,
    val fatType: FatType
) {
    /**
     * FatAllocationTable and FatRootDirectory receive this volume while it is still being
     * constructed. The geometry is already available to them, because constructor parameters and
     * the getter-based properties below do not depend on initialization order. fatTable is
     * declared first because rootDirectory takes it.
     */
    private val fatTable = FatAllocationTable(blockDevice, this)
    val rootDirectory = FatRootDirectory(fatTable, this)

    val bytesPerCluster get() = bytesPerSector * sectorsPerCluster

    val firstDataSector: Int get() {
        // The root directory follows the reserved area and all FAT copies; with 1 reserved sector,
        // 2 FATs of 9 sectors and 14 root sectors, data starts at sector 1 + 18 + 14 = 33.
        return reservedSectors + numberOfFats * sectorsPerFat + rootDirSectors
    }

    val rootDirSector: Int get() {
        return reservedSectors + numberOfFats * sectorsPerFat
    }

    val dataClusterCount: Int get() {
        val dataSectors = totalSectors - firstDataSector
        // Integer division drops a trailing partial cluster; 2880 total sectors, data from sector
        // 33 and 1 sector per cluster give 2847 clusters.
        return dataSectors / sectorsPerCluster
    }

    enum class FatType {
        FAT12,
        FAT16
    }

    companion object {
        @Throws(IOException::class)
        fun readVolume(blockDevice: BlockDevice): FatVolume? {
            val data: ByteBuffer = blockDevice.read(0, 512)
            data.order(ByteOrder.LITTLE_ENDIAN)
            // Sixteen-bit fields are read unsigned, so 0xFFFF becomes 65535 rather than -1;
            // single-byte counts are masked to 0..255.
            val bytesPerSector = data.getShort(0x0B).toUShort().toInt()
            val sectorsPerCluster = data.get(0x0D).toInt() and 0xFF
            val reservedSectors = data.getShort(0x0E).toUShort().toInt()
            val numberOfFats = data.get(0x10).toInt() and 0xFF
            val rootEntryCount = data.getShort(0x11).toUShort().toInt()
            val totalSectors = data.getShort(0x13).toUShort().toInt()
            val sectorsPerFat = data.getShort(0x16).toUShort().toInt()
            // Both are divisors in rootDirSectors and dataClusterCount.
            if (bytesPerSector == 0 || sectorsPerCluster == 0) {
                throw IOException("Invalid boot sector geometry")
            }
            // Each root entry is 32 bytes and the total is rounded up to whole sectors: 224
            // entries × 32 = 7168 bytes, and (7168 + 511) / 512 = 14 sectors.
            val rootDirSectors = (rootEntryCount * 32 + (bytesPerSector - 1)) / bytesPerSector
            val jumpBoot = ByteArray(3)
            data.position(0)
            data.get(jumpBoot)
            val oemName = ByteArray(8)
            data.position(0x03)
            data.get(oemName)
            val oemNameString = oemName.toString(Charset.forName("ASCII")).trim()
            val mediaDescriptor = data.get(0x15).toInt()
            val hiddenSectors = data.getInt(0x1C)
            val totalSectors32 = data.getInt(0x20)
            val driveNumber = data.get(0x24).toInt()
            val volumeSerial = data.getInt(0x27)
            val volumeLabel = ByteArray(11)
            data.position(0x2B)
            data.get(volumeLabel)
            val volumeLabelString = volumeLabel.toString(Charset.forName("ASCII")).trim()
            val fileSystemType = ByteArray(8)
            data.position(0x36)
            data.get(fileSystemType)
            val fileSystemTypeString = fileSystemType.toString(Charset.forName("ASCII")).trim()
            // valueOf throws IllegalArgumentException unless the trimmed type string is exactly
            // FAT12 or FAT16.
            val fatType = FatType.valueOf(fileSystemTypeString)
            // A zero 16-bit count means the 32-bit count is used instead; read as signed, a 32-bit
            // value with the top bit set is negative and is rejected.
            if (totalSectors == 0 && totalSectors32 < 0) {
                throw IOException("Invalid boot sector sector count")
            }
            return FatVolume(
                    blockDevice,
                    bytesPerSector,
                    sectorsPerCluster,
                    reservedSectors,
                    numberOfFats,
                    rootEntryCount,
                    rootDirSectors,
                    if (totalSectors == 0) totalSectors32 else totalSectors,
                    sectorsPerFat,
                    jumpBoot,
                    oemNameString,
                    mediaDescriptor,
                    hiddenSectors,
                    totalSectors32,
                    driveNumber,
                    volumeSerial,
                    volumeLabelString,
                    fileSystemTypeString,
                    fatType)
        }
    }
}
