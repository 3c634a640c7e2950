/*
 * Checks that sendWithTimeout fails with TimeoutException when the channel accepts a request but
 * no reply ever comes. The channel below keeps no callback and answers every send with eight zero
 * bytes, whatever the message. As a result, nothing can deliver a response to the manager. A 200
 * ms limit keeps the test short.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest
import com.google.protobuf.ExtensionRegistry
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request the watch takes but never answers fails with the manager's TimeoutException. */
@RunWith(RobolectricTestRunner::class)
class ProtobufManagerTimeoutTest {
    /** Stand-in for the watch's GFDI channel: it acknowledges every chunk and never responds. */
    private class SilentWatch : ChannelTransport {
        override fun getChannelId() = 200

        /**
         * The callback is dropped, so no incoming message can reach the manager's handler.
         */
        override fun setCallback(id: Int, callback: ChannelCallback) {}

        override suspend fun send(id: Int, dataToSend: ByteArray): ByteArray = ByteArray(8)
    }

    @Test
    fun unansweredRequestTimesOut() = runBlocking {
        val device = GfdiDeviceInfo("silent-watch", 1, 1, "watch", 0, true, 0, emptySet(), null, null, emptySet(), false, null, 0)
        val registry = ExtensionRegistry.newInstance()
        val manager = ProtobufManager(emptySet(), DeviceInterface(emptySet()))
        // parseFrom ties the manager to this device's handler over the channel above, before any
        // request is sent.
        manager.parseFrom(device, ProtobufHandler("silent-watch", SilentWatch(), registry), registry)
        val request = DataDownloadRequest.newBuilder().setId(7).setOffset(0).setMaxChunkSize(512)

        // runCatching catches the failure so its type can be checked and included in the assertion
        // message.
        val error = runCatching {
            manager.sendWithTimeout<DataDownloadRequest>("silent-watch", null, request, 200, TimeUnit.MILLISECONDS)
        }.exceptionOrNull()
        assertTrue("got $error", error is TimeoutException)
    }
}
