/*
 * Registers two sync listeners under one device name, makes the first throw on the start event,
 * and checks that the later end of the sync still reaches the second. Both events arrive through
 * onError with the status that marks the step of the transfer.
 */
package com.garmin.health

import com.garmin.health.sync.SyncException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A listener that throws must not stop the sync events that follow from reaching the others. */
@RunWith(RobolectricTestRunner::class)
class WellnessSyncCallbackHandlerTest {

    /**
     * Empty callbacks let each listener below override only the one event it reacts to.
     */
    private open class Listener : WellnessSyncListener {
        override fun onStart() {}
        override fun onProgress(progress: Float) {}
        override fun onError(e: SyncException) {}
        override fun onSuccess() {}
        override fun onCancel() {}
    }

    @Test
    fun aThrowingListenerDoesNotDropLaterSyncEvents() {
        val handler = WellnessSyncCallbackHandler()
        val device = BasicDeviceInfo("AA:BB:CC:DD:EE:01", 1L, 1)
        val ended = CountDownLatch(1)
        handler.addListener(device.displayName, object : Listener() {
            override fun onStart() = throw IllegalStateException("listener fails")
        })
        handler.addListener(device.displayName, object : Listener() {
            override fun onCancel() = ended.countDown()
        })

        handler.onError(BatchTransferEventDetails(device, MessagePriority.IMMEDIATE_MESSAGE, DownloadStatus.STARTED))
        // The pause gives the start event, and the failing listener it calls, time to be handled
        // before the end event is sent.
        Thread.sleep(500)
        handler.onError(BatchTransferEventDetails(device, MessagePriority.IMMEDIATE_MESSAGE, DownloadStatus.SUCCESS))

        // The second listener only counts down in onCancel, so the test expects the success status
        // sent through onError to reach listeners as onCancel.
        assertTrue("the sync's end reaches the other listener", ended.await(5, TimeUnit.SECONDS))
    }
}
