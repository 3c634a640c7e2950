/*
 * Sends the paired and removed broadcasts that SharedDeviceManager listens for and checks that
 * they reach its configuration delegate as connected and disconnected calls for the same unit. The
 * registry reports no shared devices, the delegate accepts every product number and records each
 * callback, and the scanner returns null for every call. The looper idling then carries both
 * broadcasts from the main thread through the manager's own handler thread and back.
 */
package com.garmin.health

import android.content.Intent
import android.os.Looper
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.standIn

/** The shared-device broadcasts reach the app's configuration as the events they announce. */
@RunWith(RobolectricTestRunner::class)
class SharedDeviceManagerTest {

    @Test
    fun aPairedDeviceIsReportedConnectedAndARemovedOneDisconnected() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        // With an empty list from getSharedDevices, the manager starts out knowing of no shared
        // device, so only the two broadcasts add events.
        val registry = standIn(SharedDeviceRegistry::class.java) { name, _ ->
            if (name == "getSharedDevices") emptyList<SharedDeviceInfo>() else null
        }
        val config = object : SharedDeviceManager.ConfigurationDelegate(registry) {
            override val retriever: SharingManager = standIn(SharingManager::class.java) { _, _ -> null }
            override fun isSupportedProductNumber(productNumber: String) = true
            override fun onConnected(unitId: Long, productNumber: String, bonded: Boolean) { events += "connected $unitId" }
            override fun onDisconnected(unitId: Long, productNumber: String, bonded: Boolean) { events += "disconnected $unitId" }
        }
        val manager = SharedDeviceManager(app, config, standIn(DeviceScanner::class.java) { _, _ -> null })
        // Each broadcast carries unit id 7, product number 3 and the app's own package as the
        // source, so the expected events read "connected 7" and "disconnected 7".
        fun send(action: String) = app.sendBroadcast(
            Intent("com.garmin.device.sharing.management.$action")
                .putExtra("com.garmin.device.sharing.management.EXTRA_UNIT_ID", 7L)
                .putExtra("com.garmin.device.sharing.management.EXTRA_PRODUCT_NUMBER", 3)
                .putExtra("com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE", app.packageName)
        )

        send("ACTION_NEW_DEVICE_PAIRED")
        send("ACTION_DEVICE_REMOVED")
        // Idles the main looper to deliver the broadcasts, then the manager's handler thread to
        // run its work, then the main looper again for anything that work posts back, before the
        // events are checked.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(manager.handlerThread.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing before the assertion stops the manager's receivers and thread, so nothing can
        // add events afterwards.
        manager.close()

        assertEquals(listOf("connected 7", "disconnected 7"), events)
    }
}
