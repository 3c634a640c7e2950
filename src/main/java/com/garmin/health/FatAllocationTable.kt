/*
 * Edits the allocation table of a FAT12 or FAT16 volume on a BlockDevice and moves cluster data to
 * and from it. Entries are read and changed inside 1024-byte blocks kept in blockCache; a block
 * leaves only through eviction or flushBlockCache, and both pass it to writeBackBlock, which
 * copies it into every FAT copy. allocateClusters and freeClusters flush before returning, so
 * their entry changes reach the device. openClusterStream returns a pipe or a temp file, and a
 * companion task shared by all instances deletes temp files whose reader has been
 * garbage-collected.
 */
package com.garmin.health

import android.os.Build
import androidx.annotation.RequiresApi
import com.garmin.health.FatVolume.FatType
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.Channels
import java.nio.file.Files
import java.nio.file.Path
import java.util.WeakHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Requires API 26 because the temp-file streams use java.nio.file Files and Path.
 */
@RequiresApi(Build.VERSION_CODES.O)
class FatAllocationTable ( private val blockDevice: BlockDevice, private val bootSector: FatVolume ) {

    companion object {
        /**
         * Bytes per cached FAT block; a block is keyed by its device offset rounded down to a
         * multiple of this, e.g. byte 1712 is in block 1024.
         */
        private const val BUFFER_SIZE = 1024

        /**
         * One scheduler thread for all instances; deleteUnusedTempFiles first runs 10 seconds
         * after the companion loads, then every 10 seconds.
         */
        private val cacheCleaner: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        init {
            cacheCleaner.scheduleAtFixedRate({ deleteUnusedTempFiles() },10,10,TimeUnit.SECONDS);
        }
        private const val MAX_TEMP_FILE_SIZE = 129 * 1024  // streams above this size are backed by a temp file
        /**
         * 129 KiB is 132096 bytes and 516 KiB is 528384. Example: a 120 KiB request while 400 KiB
         * of pipes are tracked totals 520 KiB, so it gets a temp file.
         */
        private const val MAX_MEMORY_BUDGET = 516 * 1024  // max total size of all in-memory pipe streams

        /**
         * Both maps are keyed weakly by the returned reader: a pipe stops counting toward the
         * budget, and a temp file becomes deletable, once that reader is garbage-collected, not
         * when it is closed.
         */
        private val pipeSizes = WeakHashMap<Any, Long>()
        private val tempFilePaths = WeakHashMap<Any, Path>()

        private val tempFiles = ArrayList<Path>()

        @Throws(IOException::class)
        private fun createStreamPair(size: Long): Pair<OutputStream, InputStream> {
            // The lock spans the budget check and the map updates, so the cleaner never sees a new
            // file before its reader is registered.
            synchronized(tempFiles) {
            if (requiresTempFile(size)) {
                val tmp = Files.createTempFile("usb-backing", ".tmp")
                tmp.toFile().deleteOnExit()
                tempFiles.add(tmp)
                val tmpOutputStream = FileOutputStream(tmp.toFile())
                val tmpInputStream = FileInputStream(tmp.toFile())
                tempFilePaths[tmpInputStream] = tmp
                return  tmpOutputStream to tmpInputStream
            } else {
                // The pipe holds the whole size because openClusterStream writes everything on one
                // thread before anything reads, and a full pipe would block that write; max(…, 1)
                // avoids PipedInputStream's rejection of a size of 0.
                val inputStream =  PipedInputStream(max(size.toInt(), 1));
                pipeSizes[inputStream] = size
                val outputStream = PipedOutputStream(inputStream)
                return outputStream to inputStream
            }
            }
        }

        private fun deleteUnusedTempFiles() {
            // runCatching stops an exception from escaping the task, which would cancel all later
            // scheduled runs; the rest of that pass is skipped.
            runCatching { synchronized(tempFiles) {
                tempFiles.forEach { tmp ->
                    if (!tempFilePaths.values.contains(tmp)) {
                        Files.deleteIfExists(tmp)
                    }
                }
            } }
        }

        private fun requiresTempFile(size: Long): Boolean {
            return  size > MAX_TEMP_FILE_SIZE || size + pipeSizes.values.sum() > MAX_MEMORY_BUDGET
        }
    }

    /**
     * Copies the FAT part of one cached block into every FAT copy, relying on the buffer still
     * spanning its full 1024 bytes. Example with reservedBytes 512 and a 2048-byte FAT: the block
     * at 0 keeps its last 512 bytes for FAT offset 0, the block at 1024 goes whole to offset 512,
     * and the block at 2048 keeps its first 512 bytes for offset 1536.
     */
    private fun writeBackBlock(pos: Long, buffer: ByteBuffer) {
        val sectorBytes = bootSector.bytesPerSector * bootSector.sectorsPerFat

        // The block may reach past the start or the end of the FAT, so trim it by position/limit
        val relativePos = pos.toInt() - reservedBytes
        val offset = max(0, relativePos)
        val end = min(sectorBytes, relativePos + buffer.remaining())
        val rem = end - offset
        if (offset == 0) {
            buffer.position(BUFFER_SIZE - rem)
        } else if (end == sectorBytes) {
            buffer.limit(rem)
        }

        val region = Pair(offset, buffer)

        // Write the block to each FAT copy
        for (i in 0 until bootSector.numberOfFats) {
            val fatOffset = reservedBytes + (i * bootSector.sectorsPerFat * bootSector.bytesPerSector)
            blockDevice.transfer(fatOffset.toLong() + region.first, region.second.remaining(), region.second)
        }
    }

    /**
     * Counts data clusters from 2. Example: 512-byte sectors, 1 reserved sector, two 9-sector
     * FATs, 224 root entries and 1-sector clusters put the data region at 16896 and cluster 5 at
     * 18432.
     */
    private fun clusterByteOffset(clusterIndex: Long, bootSector: FatVolume): Long {
        val bytesPerCluster = bootSector.bytesPerSector * bootSector.sectorsPerCluster
        val totalFatBytes = bootSector.sectorsPerFat * bootSector.bytesPerSector
        val rootDirBytes = bootSector.rootEntryCount * 32  // 32 bytes per entry

        // The data region begins after reserved sectors + all FATs + root directory
        val dataRegionStartOffset = (bootSector.reservedSectors * bootSector.bytesPerSector) +
                (bootSector.numberOfFats * totalFatBytes) + rootDirBytes

        return dataRegionStartOffset + (clusterIndex - 2) * bytesPerCluster
    }

    private val reservedBytes = bootSector.bytesPerSector * bootSector.reservedSectors
    /**
     * Entries at or above this end a chain in getClusterChain and pass isValidCluster as end
     * markers.
     */
    private val eofLower = when (bootSector.fatType) {
        FatType.FAT12 -> 0x0FF8
        FatType.FAT16 -> 0xFFF8
    }

    private val eofUpper = when (bootSector.fatType) {
        FatType.FAT12 -> 0x0FF6
        FatType.FAT16 -> 0xFFF6
    }

    private val maxEntryValue = when (bootSector.fatType) {
        FatType.FAT12 -> 0x0FFF
        FatType.FAT16 -> 0xFFFF
    }

    /**
     * LRU cache for FAT blocks, also writes back blocks removed from the cache.
     */
    private val blockCache = LruMap<Long, ByteBuffer>(64) { eldest ->
        if (eldest != null) {
            // Eviction writes the block back whether or not it changed, so even a read that pulls
            // in a new block can write to the device.
            writeBackBlock(eldest.key, eldest.value)
        }
    }

    /**
     * A FAT12 entry takes 12 bits, so cluster n starts at FAT byte n*3/2 and may span two blocks.
     * fatOffset2 is the entry's last byte or the one after it; if it lies in another block, both
     * blocks are joined. Example: with reservedBytes 512, cluster 341 starts at byte 1023 and its
     * second byte falls in block 1024.
     */
    @Throws(IOException::class)
    private fun readFat12Entry(cluster: Long): Long {
        // First calculate the two block offsets we might need
        val fatOffset1 = (cluster * 3) / 2 + reservedBytes
        val fatOffset2 = ((cluster + 1) * 3) / 2 + reservedBytes
        val blockOffset1 = (fatOffset1 / BUFFER_SIZE) * BUFFER_SIZE
        val blockOffset2 = (fatOffset2 / BUFFER_SIZE) * BUFFER_SIZE

        // Next look for each block in the cache, read it if we don't have it
        var fatBuffer = blockCache[blockOffset1]
        val fatBuffer2 = blockCache[blockOffset2]
        if (fatBuffer == null || fatBuffer2 == null) {
            if (blockOffset1 == blockOffset2) {  // The entry resides in a single block on disk
                fatBuffer = blockDevice.read(blockOffset1, BUFFER_SIZE).apply {
                    order(ByteOrder.LITTLE_ENDIAN)
                }

                blockCache[blockOffset1] = fatBuffer;
            } else {  // The entry straddles two separate blocks
                if (fatBuffer == null) {
                    fatBuffer = blockDevice.read(blockOffset1, BUFFER_SIZE).apply {
                        order(ByteOrder.LITTLE_ENDIAN)
                    }
                    blockCache[blockOffset1] = fatBuffer;
                }

                if (fatBuffer2 == null) {
                    val buf = blockDevice.read(blockOffset2, BUFFER_SIZE).apply {
                        order(ByteOrder.LITTLE_ENDIAN)
                    }
                    blockCache[blockOffset2] = buf
                }

                // Both blocks are in the cache now; an empty buffer stands in for a missing lookup
                val block1 = blockCache[blockOffset1] ?: ByteBuffer.allocate(0)
                val block2 = blockCache[blockOffset2] ?: ByteBuffer.allocate(0)

                // index stays relative to blockOffset1, so the joined buffer needs block1's bytes
                // first for a short read at 1023 to reach into block2.
                fatBuffer = concat(block1, block2)
            }
        } else if (blockOffset1 != blockOffset2) {
            fatBuffer = concat(fatBuffer, fatBuffer2)
        }

        val index = (fatOffset1 - blockOffset1).toInt()
        val entry = fatBuffer!!.getShort(index).toUShort().toInt().and(0xFFFF)

        // Odd clusters hold the high 12 bits and even clusters the low 12. Example: bytes 0x34
        // 0x12 read as 0x1234, giving 0x234 for an even cluster and 0x123 for an odd one.
        val value = if ((cluster.toInt() and 1) != 0) {
                entry shr 4
            } else {
                entry.and(0xFFF)
            }

        return if (value != 0) value.toLong() else 0L
    }

    @Throws(IOException::class)
    private fun readFat16Entry(cluster: Long): Long {
        // Two bytes per entry. Example: cluster 600 with reservedBytes 512 sits at byte 1712,
        // index 688 of block 1024. With an even reservedBytes an entry never crosses a block, so
        // one block suffices.
        val fatOffset1 = cluster * 2 + reservedBytes
        val blockOffset = fatOffset1 / BUFFER_SIZE * BUFFER_SIZE

        var block = blockCache[blockOffset]
        if (block == null) {
            block = blockDevice.read(blockOffset, BUFFER_SIZE).apply {
                order(ByteOrder.LITTLE_ENDIAN)
            }
            val tmp: ByteBuffer = block
            blockCache[blockOffset] = tmp
        }

        // The unsigned conversion keeps end markers such as 0xFFF8 at 65528 rather than a negative
        // short, so the eofLower comparison holds.
        return block!!.getShort((fatOffset1 - blockOffset).toInt())
            .toUShort().toInt().and(0xFFFF).toLong()
    }

    @Throws(IOException::class)
    private fun readFatEntry(cluster: Long, type: FatType) = when (type) {
            FatType.FAT12 -> {
                readFat12Entry(cluster)
            }

            FatType.FAT16 -> {
                readFat16Entry(cluster)
            }
        }

    /**
     * Takes each cluster's entry as the next cluster and stops at the first entry at or above
     * eofLower. Example on FAT16: 5→6, 6→9, 9→0xFFFF gives [5, 6, 9]; a free, reserved or
     * out-of-range next entry throws rather than returning a cut-off chain.
     */
    @Throws(IOException::class)
    fun getClusterChain(startCluster: Long): Array<Long> {
        var cluster = startCluster
        if (!isValidCluster(cluster)) {
            throw IOException("Failed to get chain due to invalid cluster number: $cluster on bounds eofLower=$eofLower, totalClusters=${bootSector.dataClusterCount}")
        }

        val r: MutableList<Long> = ArrayList()
        while (true) {
            r.add(cluster)
            val nextCluster = readFatEntry(cluster, bootSector.fatType)

            if (nextCluster >= eofLower) {
                return r.toTypedArray()
            } else if (!isValidCluster(nextCluster)) {
                if (r.size >= 2) readFatEntry(r[r.size - 2], bootSector.fatType)
                readFatEntry(cluster, bootSector.fatType)
                throw IOException("Failed to get chain due to invalid cluster number: $nextCluster on bounds eofLower=$eofLower, totalClusters=${bootSector.dataClusterCount}")
            }
            cluster = nextCluster
        }
    }

    /**
     * Example for FAT16 with dataClusterCount 1000: 2..1001 and 0xFFF8..0xFFFF pass; 0, 1 and
     * 1002..0xFFF7 fail.
     */
    fun isValidCluster(cluster: Long): Boolean {
        return cluster >= 2 && cluster <= maxEntryValue && (cluster <= bootSector.dataClusterCount + 1 || cluster >= eofLower)
    }

    @Throws(IOException::class)
    fun readCluster(cluster: Long): ByteBuffer {
        // Locates the data area through firstDataSector and reads one cluster. Example:
        // firstDataSector 33, 512-byte sectors and 1024-byte clusters put cluster 4 at 18944.
        val clusterOffset = (cluster - 2) * bootSector.bytesPerCluster + (bootSector.firstDataSector) * bootSector.bytesPerSector
        return blockDevice.read(clusterOffset, bootSector.bytesPerCluster)
    }

    /**
     * count is the total chain length wanted, existing clusters included; free entries (value 0)
     * are taken from cluster 2 upward. Example: existing [5], count 3, clusters 7 and 8 free: 5→7,
     * 7→end, 7→8, 8→end, returning [5, 7, 8]. If existing already has count clusters, no entry
     * changes.
     */
    @Throws(IOException::class)
    fun allocateClusters(existing: Array<Long>?, count: Int): Array<Long> {
        val result = ArrayList<Long>()
        if (existing != null) result.addAll(existing)
        var cluster = 2L
        while (result.size < count) {
            // On this throw, entries already linked stay in the cache and reach the device on a
            // later eviction or flush.
            if (cluster > bootSector.dataClusterCount + 1) {
                throw IOException("Not enough free space on disk")
            }
            if (readFatEntry(cluster, bootSector.fatType) == 0L) {
                // The old tail points at the new cluster before that cluster is marked as the end,
                // so the chain ends in a marker after each step.
                if (result.isNotEmpty()) writeEntry(result.last(), cluster.toInt())
                writeEntry(cluster, maxEntryValue)
                result.add(cluster)
            }
            cluster++
        }
        flushBlockCache()
        return result.toTypedArray()
    }

    /**
     * Cuts the last count clusters off the chain: each becomes free (0) and the new last cluster
     * gets maxEntryValue. Example: [5, 7, 8] with count 2 frees 7 and 8, ends the chain at 5 and
     * returns [5]. A count equal to the chain size frees all of it and returns an empty array.
     */
    @Throws(IOException::class)
    fun freeClusters(chain: Array<Long>, count: Int): Array<Long>{
        if(chain.size < count){
            throw IllegalStateException("Cannot free more clusters than exist in the chain")
        }

        val chainEnd = chain.copyOfRange(0, chain.size - count)
        val newFreeChain = chain.copyOfRange(chain.size - count, chain.size)

        // Mark the released clusters as free (0x0 entry)
        newFreeChain.forEach { chain -> writeEntry(chain, 0) }

        // Assign the new end of cluster chain ( EOC )
        if (chainEnd.isNotEmpty()) writeEntry(chainEnd.last(), maxEntryValue)

        flushBlockCache()

        return chainEnd
    }

    @Throws(IOException::class)
    private fun writeEntry(cluster: Long, value: Int) {
        // Clusters 0, 1 and any past the data area throw before a block is touched.
        if (!isValidCluster(cluster)) {
            throw IOException("Cluster number $cluster is not valid in bounds: highestCluster=${bootSector.dataClusterCount}")
        }

        if (bootSector.fatType == FatType.FAT16) {
            val fatOffset1 = cluster * 2 + reservedBytes
            val blockOffset = fatOffset1 / BUFFER_SIZE * BUFFER_SIZE
            var block = blockCache[blockOffset]
            if (block == null) {
                block = blockDevice.read(blockOffset, BUFFER_SIZE).apply {
                    order(ByteOrder.LITTLE_ENDIAN)
                }
                blockCache[blockOffset] = block
            }

            block!!.putShort((fatOffset1 - blockOffset).toInt(), value.toShort())
        } else {
            // First calculate the two block offsets we might need
            val fatOffset1 = (cluster * 3) / 2 + reservedBytes
            val fatOffset2 = ((cluster + 1) * 3) / 2 + reservedBytes
            val blockOffset1 = (fatOffset1 / BUFFER_SIZE) * BUFFER_SIZE
            val blockOffset2 = (fatOffset2 / BUFFER_SIZE) * BUFFER_SIZE

            // Next look for each block in the cache, read it if we don't have it
            var block1: ByteBuffer? = blockCache[blockOffset1]
            var block2: ByteBuffer? = blockCache[blockOffset2]
            if (blockOffset2 != blockOffset1) {
                if (block1 == null) {
                    block1 = blockDevice.read(blockOffset1, BUFFER_SIZE).apply {
                        order(ByteOrder.LITTLE_ENDIAN)
                    }
                    blockCache[blockOffset1] = block1
                }
                if (block2 == null) {
                    block2 = blockDevice.read(blockOffset2, BUFFER_SIZE).apply {
                        order(ByteOrder.LITTLE_ENDIAN)
                    }
                    blockCache[blockOffset2] = block2
                }
            } else if (block1 == null) {
                block1 = blockDevice.read(blockOffset1, BUFFER_SIZE).apply {
                    order(ByteOrder.LITTLE_ENDIAN)
                }
                blockCache[blockOffset1] = block1
            }

            val buffer = Pair(block1!!, block2)
            // Finally, we should have covered all possibilities to get the blocks we need
            var byteOffset1 = (fatOffset1 - blockOffset1).toInt()
            // Even cluster: the low byte of the value fills the first byte, and bits 8..11 go into
            // the second byte's low nibble, whose high nibble belongs to the next cluster.
            // Example: 0xABC for cluster 4 writes 0xBC, then the old high nibble with 0xA.
            if (cluster.mod(2L) == 0L) {
                val byteOffset2 = byteOffset1 + 1
                val existingByte = buffer.getByte(byteOffset2)
                val existingNibble: Int = existingByte.toInt().and(0xF0)
                val newNibble = value.shr(8) and 0x0F
                val byte1 = (value and 0xFF).toByte()
                val byte2 = (existingNibble or newNibble).toByte()

                buffer.setByte(byteOffset1, byte1)
                buffer.setByte(byteOffset2, byte2)
            } else {
                // Odd cluster: the first byte keeps its low nibble, which belongs to the previous
                // cluster, and takes the value's low nibble above it, and the second byte gets
                // bits 4..11. Example: 0xABC for cluster 5 writes the old low nibble with 0xC0,
                // then 0xAB.
                val existingByte = buffer.getByte(byteOffset1)
                val existingNibble: Int = existingByte.toInt().and(0x0F)
                val newByte1 = value.shl(4).and(0xF0)
                val newByte2 = existingNibble or newByte1
                buffer.setByte(byteOffset1, newByte2.toByte())
                buffer.setByte(++byteOffset1, ( value.shr(4) and 0xFF ).toByte())
            }
        }
    }

    @Throws(IOException::class)
    fun writeCluster(clusterIndex: Long, data: ByteBuffer): Int {
        val clusterOffset = clusterByteOffset(clusterIndex, bootSector)
        return blockDevice.transfer(
            clusterOffset,
            bootSector.bytesPerSector * bootSector.sectorsPerCluster,
            data
        )
    }

    @RequiresApi((Build.VERSION_CODES.O))
    @Throws(IOException::class)
    fun openClusterStream(clusters: LongArray): InputStream {
        // The stream always carries whole clusters: 3 clusters of 2048 bytes give 6144 bytes,
        // however long the file is.
        val size = (clusters.size * bootSector.bytesPerCluster).toLong()
        val streams: Pair<OutputStream, InputStream> = createStreamPair(size)


        clusters.forEach { cluster ->
                val clusterBuffer = readCluster(cluster)
                val clusterBytes = ByteArray(bootSector.bytesPerCluster)
                clusterBuffer.get(clusterBytes)
                streams.first.write(clusterBytes)
        }

        // Closing the writer marks the end of data, so the pipe's reader sees -1 after the last
        // cluster.
        streams.first.close()

        return streams.second
    }


    @Throws(IOException::class)
    fun verifyFatCopy( data: ByteBuffer): Boolean {
        // Writes data into rootDirSectors sectors from rootDirSector onward, the span
        // readFatRegion reads, and returns true only if transfer covered that full length.
        val pos = bootSector.rootDirSector * bootSector.bytesPerSector
        val len = bootSector.rootDirSectors * bootSector.bytesPerSector
        val bytesTransferred: Int = blockDevice.transfer(pos.toLong(), len, data)
        return len == bytesTransferred
    }

    /**
     * Writes one cluster per chain entry, reading until the cluster is full or data ends and
     * padding the rest with zeros, and stops once size is reached. Example: size 5000 and 2048-byte
     * clusters write three clusters and return 6144. The last cluster holds 904 data bytes and 1144
     * zeros. Throws if the chain runs out first.
     */
    @Throws(IOException::class, IllegalStateException::class)
    fun writeStreamToClusters(
        clusterChain: LongArray,
        size: Long,
        data: InputStream
    ): Int {
        val clusterSize: Int = bootSector.bytesPerCluster
        val buffer = ByteBuffer.allocate(clusterSize)
        val channel = Channels.newChannel(data)
        var bytesWritten = 0
        for (clusterIndex in clusterChain) {
            var clusterBytesRead = 0
            // A channel read may return fewer bytes than asked, so reading repeats until the
            // cluster is full; -1 ends the data.
            while (buffer.hasRemaining()) {
                val n = channel.read(buffer)
                if (n < 0) break
                clusterBytesRead += n
            }
            // After the data ends, whole clusters of zeros are still written until size is
            // reached: size 5000 with a 1000-byte stream writes 1000 bytes plus padding, then two
            // clusters of zeros.
            if (clusterBytesRead < clusterSize) {
                val bytesToFill = clusterSize - clusterBytesRead
                for (i in 0 until bytesToFill) {
                    buffer.put(0.toByte()) // Fill remaining bytes of the cluster with zeros
                }
            }
            buffer.flip()
            bytesWritten += this.writeCluster(clusterIndex, buffer)
            buffer.clear()
            // The check comes after the write, so size 0 with a non-empty chain still writes one
            // cluster; chain entries beyond what size needs are left untouched.
            if (bytesWritten >= size) {
                break
            }
        }
        if (bytesWritten < size) {
            throw IllegalStateException("Data size exceeds the available clusters.")
        }
        return bytesWritten
    }

    @Throws(IOException::class)
    fun readFatRegion(): ByteBuffer {
        val offset = bootSector.rootDirSector * bootSector.bytesPerSector
        val len = bootSector.rootDirSectors * bootSector.bytesPerSector
        return blockDevice.read(offset.toLong(), len)
    }

    /**
     * Write all cached blocks back to the disk.
     */
    @Throws(IOException::class)
    private fun flushBlockCache() {
        // Every cached block is written, changed or not, and the cache is then emptied, so later
        // reads fetch blocks from the device.
        for (block in blockCache) {
            writeBackBlock(block.key, block.value)
        }
        blockCache.clear()
    }
}
