package com.garmin.health

import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A watch that asks for the time as soon as it hears the time-updated event ends the time sync. */
@RunWith(RobolectricTestRunner::class)
class CurrentTimeManagerTest {
    /** Stand-in for the watch's GFDI channel: it sends its time request before the event's send returns. */
    private class PromptWatch : ChannelTransport {
        private var timeRequests: ChannelCallback? = null

        override fun getChannelId() = 200

        override fun setCallback(id: Int, callback: ChannelCallback) {
            timeRequests = callback
        }

        override suspend fun send(id: Int, dataToSend: ByteArray): ByteArray {
            timeRequests?.onMessage(5052, ByteArray(4), object : Responder {
                override suspend fun send(status: ResponseStatus, payload: ByteArray) {}
            })
            return ByteArray(0)
        }
    }

    @Test
    fun timeRequestBeforeTheEventsSendReturnsEndsTheSync() = runBlocking {
        val device = GfdiDeviceInfo("prompt-watch", 1, 1, "watch", 0, true, 0, setOf(71), null, null, emptySet(), false, null, 0)
        val manager = CurrentTimeManager()
        manager.initialize(device, PromptWatch())

        // Throws "Timed out waiting for device to request time" when the request went unseen.
        manager.synchronizeTime()
    }
}
