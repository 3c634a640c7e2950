/*
 * Runs DeviceTimeSync against a device whose updateStatus call throws CommunicationException, then
 * checks that the step ends both executed and failed. Logger and SyncInitializer are set up first.
 * The environment is built by standIn from a per-method handler that answers getContext with the
 * application and null for any other call.
 */
package com.garmin.android.lib.connectdevicesync

import com.garmin.health.CommunicationException
import com.garmin.health.EnvironmentHost
import com.garmin.health.Logger
import com.garmin.health.MessageCallback
import com.garmin.health.SyncInitializer
import com.garmin.health.SyncLifecycleDevice
import com.garmin.health.internal.InitArgs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.standIn

/** A time sync whose device cannot be reached ends failed, so the full sync stops at it. */
@RunWith(RobolectricTestRunner::class)
class DeviceTimeSyncTest {

    @Test
    fun aLostLinkFailsTheTimeSync() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's start sets up its logging before the sync.
        Logger.init(app, InitArgs.builder().setBase64License("").setFilesDirPath(app.filesDir.absolutePath).build(), true)
        SyncInitializer.initialize(
            standIn(EnvironmentHost::class.java) { name, _ -> if (name == "getContext") app else null },
            standIn(MessageCallback::class.java) { _, _ -> null },
        )
        // Only updateStatus throws; every other device call returns null, so the failure comes
        // from the lost link alone.
        val device = standIn(SyncLifecycleDevice::class.java) { name, _ ->
            if (name == "updateStatus") throw CommunicationException("link lost") else null
        }
        val timeSync = DeviceTimeSync(app, device)

        // execute returns normally here; the exception surfaces only as the step's state, read
        // below.
        timeSync.execute()

        assertTrue("the step is executed", timeSync.isExecuted)
        assertTrue("the step is failed", timeSync.isFailed)
    }
}
