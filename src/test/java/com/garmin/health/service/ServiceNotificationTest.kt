/*
 * Drives the SDK's foreground service and its remote service through test code. The first test
 * starts ForegroundServiceBroker, hands its binder to ForegroundServiceHelper's private static
 * connection, switches the manager's static foreground flag on, and checks the text of the one
 * notification shown for a device event. The second test records the listener id passed to the
 * remote service's start and stop calls for real-time data and checks that they match. Both static
 * fields are reset after each test.
 */
package com.garmin.health.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import com.garmin.android.services.ForegroundServiceBroker
import com.garmin.android.services.ForegroundServiceHelper
import com.garmin.android.services.NotificationData
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.listeners.IRealTimeDataListener
import com.garmin.device.realtime.listeners.RealTimeDataListener
import com.garmin.health.IRemoteGHService
import com.garmin.health.Logger
import com.garmin.health.internal.InitArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference
import start.standIn

/** With the foreground service on, the SDK's notification shows what a device event reports; the service is told which real-time listener stops. */
@RunWith(RobolectricTestRunner::class)
class ServiceNotificationTest {
    private val app = RuntimeEnvironment.getApplication().also {
        // The SDK's start sets up its logging before the service runs.
        Logger.init(it, InitArgs.builder().setBase64License("").setFilesDirPath(it.filesDir.absolutePath).build(), true)
    }
    /**
     * Reads the static connection through reflection, so the test can connect the broker itself
     * instead of waiting for a system bind.
     */
    private val connection = ForegroundServiceHelper::class.java.getDeclaredField("serviceConnection")
        .apply { isAccessible = true }.get(null) as ServiceConnection
    /**
     * Made accessible once so each test and tearDown can set the private static flag.
     */
    private val useForegroundService = AbstractServiceDeviceManager::class.java.getDeclaredField("useForegroundService")
        .apply { isAccessible = true }

    @After
    fun tearDown() {
        // Static fields outlive a test, so the flag is turned off and the connection dropped to
        // keep later tests from showing notifications through this broker.
        useForegroundService.setBoolean(null, false)
        connection.onServiceDisconnected(null)
    }

    @Test
    fun aConnectedDeviceIsNamedInTheNotification() {
        val intent = Intent(app, ForegroundServiceBroker::class.java)
            .putExtra(ForegroundServiceBroker.EXTRA_NOTIFICATION_DATA, NotificationData.initialNotification(message = "Starting"))
        // Robolectric creates the broker and runs its start command with the intent holding the
        // initial notification data.
        val broker = Robolectric.buildService(ForegroundServiceBroker::class.java, intent).create().startCommand(0, 1).get()
        // Passing the broker's binder to the connection makes the helper see the service as bound.
        connection.onServiceConnected(null, broker.onBind(intent))
        useForegroundService.setBoolean(null, true)

        AbstractServiceDeviceManager.showNotification(true, "%s connected.", "Stand-in watch")
        shadowOf(Looper.getMainLooper()).idle()

        // single() also requires that the device message changes the broker's notification instead
        // of adding a second one.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Stand-in watch connected.", shown.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())
    }

    /** The service finds a real-time listener by its id, so stopping it must send the id it was started with. */
    @Test
    fun aRealTimeListenerIsStoppedUnderTheIdItWasStartedWith() {
        val ids = mutableMapOf<String, Long>()
        // Records the listener id for every remote method whose name ends in RealTimeDataListener,
        // keyed by that method's name; every call returns null.
        val service = standIn(IRemoteGHService::class.java) { name, args ->
            if (name.endsWith("RealTimeDataListener")) ids[name] = (args[0] as IRealTimeDataListener).identifier
            null
        }
        val realTime = PairingServiceManager.PairingDeviceManager(AtomicReference(service)).sessionInfo
        val listener = RealTimeDataListener { _, _, _ -> }

        realTime.subscribe(listener, setOf(RealTimeDataType.STEPS))
        realTime.unsubscribe(listener, setOf(RealTimeDataType.STEPS))

        // The start and stop calls must carry the same id for the service to find the listener.
        assertEquals(ids["startRealTimeDataListener"], ids["stopRealTimeDataListener"])
    }
}
