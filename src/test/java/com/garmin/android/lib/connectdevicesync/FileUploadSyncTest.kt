package com.garmin.android.lib.connectdevicesync

import android.content.Intent
import com.garmin.health.DeviceCapabilities
import com.garmin.health.EnvironmentHost
import com.garmin.health.Logger
import com.garmin.health.MessageCallback
import com.garmin.health.SyncInitializer
import com.garmin.health.SyncLifecycleDevice
import com.garmin.health.internal.InitArgs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.standIn

/** The upload step of a sync, against a device and a server standing in. */
@RunWith(RobolectricTestRunner::class)
class FileUploadSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val fileReady = Intent("com.garmin.android.lib.connectdevicesync.ACTION_FILE_READY")
        .putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_ITEM_ID", "1")
        .putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_SIZE", 16L)

    @Before
    fun startSync() {
        Logger.init(app, InitArgs.builder().setBase64License("").setFilesDirPath(app.filesDir.absolutePath).build(), true)
        val host = standIn(EnvironmentHost::class.java) { name, _ ->
            when (name) { "getContext" -> app; "isActive" -> true; "isEnabled" -> true; else -> null }
        }
        SyncInitializer.initialize(host, standIn(MessageCallback::class.java) { _, _ -> null })
        // Only the first start takes effect, and another test may have made it.
        SyncInitializer::class.java.getDeclaredField("dataCallback").apply { isAccessible = true }.set(null, host)
    }

    /** A file the device announces is queued by the next prepare, also without auto upload. */
    @Test
    fun anAnnouncedFileIsQueuedByTheNextPrepare() {
        val upload = FileUploadSync(app, null, standIn(SyncLifecycleDevice::class.java) { _, _ -> null })
        upload.handleIntent(fileReady)
        upload.finish()
        assertEquals(1, upload.totalFileCount)
    }

    /** A guaranteed upload that throws (no server endpoint for the file) fails the step and keeps the file on the device. */
    @Test
    fun aFailedGuaranteedUploadLeavesTheFileOnTheDevice() {
        val fit = File(app.filesDir, "1.fit").apply { writeBytes(ByteArray(16)) }
        val archived = mutableListOf<String>()
        val device = standIn(SyncLifecycleDevice::class.java) { name, a ->
            when (name) {
                "requestValueWithKey" -> (a[3] as DeviceCapabilities.UploadCallback).onFileReady(a[1] as String, fit)
                "requestValue" -> { archived += a[1] as String; (a[2] as DeviceCapabilities.RequestCallback).onSuccess(a[1] as String) }
            }
            null
        }
        val upload = FileUploadSync(app, null, device)
        upload.handleIntent(fileReady)
        // Queued as prepare queues a listed file.
        upload.fileKeys.addAll(upload.fileItems.keys)

        upload.execute()

        assertEquals("files archived on the device", emptyList<String>(), archived)
        assertTrue("the step is failed", upload.isFailed)
    }
}
