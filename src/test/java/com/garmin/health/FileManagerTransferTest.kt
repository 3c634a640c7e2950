package com.garmin.health

import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A file goes to the watch through the SDK's own GFDI file transfer (FileManager, WriteTask,
 * StandardFileSender): the create-file request, the upload request, then data chunks until the
 * watch holds the whole file; a file the watch has no room for fails with the watch's reason.
 * A file read back comes as data messages, each sent by the watch as soon as it has the ACK of the
 * one before.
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
        private val callbacks = mutableMapOf<Int, ChannelCallback>()

        override fun getChannelId() = maxPacket

        override fun setCallback(id: Int, callback: ChannelCallback) {
            callbacks[id] = callback
        }

        /** Sends file [index] from [offset] in one data message; its ACK sends the next one at once. */
        private fun sendData(index: Int, offset: Int, crc: Int) {
            val file = files[index].toByteArray()
            if (offset == file.size) return
            val length = min(maxPacket - 7, file.size - offset)
            val next = (offset until offset + length).fold(crc) { c, i -> ChecksumUtil.update(c, file[i]) }
            val message = ByteArray(7 + length).apply {
                putUnsignedShort(1, next)
                putUnsignedIntFromInt(3, offset)
                file.copyInto(this, 7, offset, offset + length)
            }
            callbacks.getValue(5004).onMessage(5004, message, object : Responder {
                override suspend fun send(status: ResponseStatus, payload: ByteArray) = sendData(index, offset + length, next)
            })
        }

        override suspend fun send(id: Int, dataToSend: ByteArray): ByteArray = when (id) {
            5005 -> dataToSend.getUnsignedInt(0).toInt().let { size ->
                if (size > free) byteArrayOf(2) else {
                    free -= size
                    files += ByteArrayOutputStream()
                    crcs += 0
                    ByteArray(3).apply { putUnsignedShort(1, files.size - 1) }
                }
            }
            5002 -> dataToSend.getUnsignedShort(0).let { index ->
                sendData(index, 0, 0)
                ByteArray(5).apply { putUnsignedIntFromInt(1, files[index].size()) }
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

    private val device = GfdiDeviceInfo("watch", 1, 1, "watch", 0, true, 0, emptySet(), null, null, emptySet(), false, null, 0)
    private val data = ByteArray(40) { (it * 37).toByte() }

    @Test
    fun fileArrivesInChunksAndOneWithoutRoomIsRefused() = runBlocking {
        val watch = Watch(free = 60, maxPacket = 20)
        val fileManager = FileManager().apply { initialize(device, watch) }

        fileManager.writeBytes(data, 128, byteArrayOf(4, 0, 0))
        assertArrayEquals(data, watch.files.single().toByteArray())

        val refused = runCatching { fileManager.writeBytes(data, 128, byteArrayOf(4, 0, 0)) }.exceptionOrNull()
        assertEquals(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE, (refused as FileTransferFailureException).reason)
    }

    @Test
    fun fileReadsBackWhenEachDataMessageFollowsTheAckAtOnce() = runBlocking {
        val watch = Watch(free = 60, maxPacket = 20)
        val fileManager = FileManager().apply { initialize(device, watch) }
        fileManager.writeBytes(data, 128, byteArrayOf(4, 0, 0))

        val read = fileManager.readFile(0, compress = false) { _, _ -> }
        assertArrayEquals(data, read)
    }
}
