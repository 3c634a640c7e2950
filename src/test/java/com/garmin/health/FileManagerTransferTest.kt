package com.garmin.health

import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A file goes to the watch through the SDK's own GFDI file transfer (FileManager, WriteTask,
 * StandardFileSender): the create-file request, the upload request, then data chunks until the
 * watch holds the whole file; a file the watch has no room for fails with the watch's reason.
 */
class FileManagerTransferTest {
    /**
     * Stand-in for the watch at the SDK's device-side boundary, its GFDI channel: it answers each
     * request from the files it holds and its free space, and takes a chunk only at the offset it
     * expects and with the running CRC of what it holds.
     */
    private class Watch(private var free: Int, private val maxPacket: Int) : ChannelTransport {
        val files = mutableListOf<ByteArrayOutputStream>()
        private val crcs = mutableListOf<Int>()
        private var uploading = -1

        override fun getChannelId() = maxPacket

        override fun setCallback(id: Int, callback: ChannelCallback) {}

        override suspend fun send(id: Int, dataToSend: ByteArray): ByteArray = when (id) {
            5005 -> dataToSend.getUnsignedInt(0).toInt().let { size ->
                if (size > free) byteArrayOf(2) else {
                    free -= size
                    files += ByteArrayOutputStream()
                    crcs += 0
                    ByteArray(3).apply { putUnsignedShort(1, files.size - 1) }
                }
            }
            5003 -> ByteArray(11).apply {
                uploading = dataToSend.getUnsignedShort(0)
                putUnsignedIntFromInt(1, files[uploading].size())
                putUnsignedInt(5, dataToSend.getUnsignedInt(2))
                putUnsignedShort(9, crcs[uploading])
            }
            5004 -> {
                val file = files[uploading]
                val crc = (7 until dataToSend.size).fold(crcs[uploading]) { c, i -> ChecksumUtil.update(c, dataToSend[i]) }
                val status = when {
                    dataToSend.getUnsignedInt(3).toInt() != file.size() -> 4
                    crc != dataToSend.getUnsignedShort(1) -> 3
                    else -> 0.also { file.write(dataToSend, 7, dataToSend.size - 7); crcs[uploading] = crc }
                }
                ByteArray(5).apply { this[0] = status.toByte(); putUnsignedIntFromInt(1, file.size()) }
            }
            else -> error("the watch does not answer message $id")
        }
    }

    @Test
    fun fileArrivesInChunksAndOneWithoutRoomIsRefused() = runBlocking {
        val watch = Watch(free = 60, maxPacket = 20)
        val device = GfdiDeviceInfo("watch", 1, 1, "watch", 0, true, 0, emptySet(), null, null, emptySet(), false, null, 0)
        val fileManager = FileManager().apply { initialize(device, watch) }
        val data = ByteArray(40) { (it * 37).toByte() }

        fileManager.writeBytes(data, 128, byteArrayOf(4, 0, 0))
        assertArrayEquals(data, watch.files.single().toByteArray())

        val refused = runCatching { fileManager.writeBytes(data, 128, byteArrayOf(4, 0, 0)) }.exceptionOrNull()
        assertEquals(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE, (refused as FileTransferFailureException).reason)
    }
}
