package start

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import com.google.firebase.messaging.RemoteMessage
import com.ralvilin.android.PomeloApplication
import com.ralvilin.android.firebase.PomeloFirebaseMessagingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.GarminQueryEventRepository
import repository.NotificationRepository

/**
 * Push from the app's start: the push service hands PomeloFirebaseMessagingService a token and
 * messages as the system would (firebase-messaging's own RemoteMessage, the wire keys gcm.n.* of a
 * notification payload); the backend stand-in holds the notifications n-1/n-2 of the demo project.
 */
@RunWith(RobolectricTestRunner::class)
class PushFromStartTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    private fun pushService() = Robolectric.buildService(PomeloFirebaseMessagingService::class.java).create().get()

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").apply { data.forEach { (k, v) -> addData(k, v) } }.build()

    /**
     * The lazy list's rows arrive after its first layout; on a device the next frame measures them again,
     * under Robolectric's paused looper no layout pass follows, so the test asks for one.
     */
    private fun relayout(view: View) {
        view.requestLayout()
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { relayout(group.getChildAt(it)) } }
    }

    private fun participant() = backend.state().getJSONObject("participants").getJSONObject("p-0001")

    @Test
    fun tokenReachesTheBackendAndATappedMessageOpensTheInbox() {
        val root = AppLaunch.signedIn()
        val service = pushService()
        service.onNewToken("token-1")
        AppLaunch.awaitUntil("the push token at the backend") { participant().getJSONArray("pushDevices").length() > 0 }
        assertEquals("token-1", participant().getJSONArray("pushDevices").getJSONObject(0).getString("deviceToken"))

        val inbox = NotificationRepository((RuntimeEnvironment.getApplication() as PomeloApplication).database)
        runBlocking { inbox.deleteAll() }
        service.onMessageReceived(message("action" to "NEW_NOTIFICATION", "pushType" to "notification",
            "gcm.n.e" to "1", "gcm.n.title" to "New message", "gcm.n.body" to "Open the app"))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("fcm_default_channel", shown.channelId)
        assertEquals("New message", shown.extras.getString("android.title"))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(root.componentName, tap.component)
        assertEquals("notification", tap.getStringExtra("pushType"))
        // The in-app event: RootActivity's receiver has the inbox fetched from the backend again.
        AppLaunch.awaitUntil("the inbox fetched again") { runBlocking { inbox.observeNotifications().first() }.isNotEmpty() }
        assertEquals(listOf("n-2", "n-1"), runBlocking { inbox.observeNotifications().first() }.map { it.id })
        // The tap starts the app with the notification's extras: it opens on the inbox.
        val tapped = AppLaunch.start(mapOf("action" to tap.getStringExtra("action")!!, "pushType" to tap.getStringExtra("pushType")!!))
        AppLaunch.awaitText(tapped, "Notifications")
    }

    @Test
    fun silentSyncPushRequestsTheBackgroundSyncWhichTheDeviceSdkRefuses() {
        AppLaunch.signedIn()
        // The push service calls onMessageReceived off the main thread; it waits there for BackgroundService.
        val service = pushService()
        val delivery = Thread { service.onMessageReceived(message("action" to "GARMIN_DEVICE_SYNC")) }
        delivery.start()
        AppLaunch.awaitUntil("the push's delivery") { !delivery.isAlive }
        val events = runBlocking { GarminQueryEventRepository((RuntimeEnvironment.getApplication() as PomeloApplication).database).getNotUploadEvents(10) }
        val logged = events.single().data_json
        assertTrue(logged, logged.contains("\"eventType\":\"SilentPushSync\"") && logged.contains("\"isSuccess\":false"))
    }

    @Test
    fun inboxListsTheBackendsNotificationsAndOpeningOneMarksItViewed() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Notification")
        relayout(root.window.decorView)
        AppLaunch.awaitText(root, "Questionnaire")
        AppLaunch.click(root, "Welcome")
        AppLaunch.awaitText(root, "Welcome to the demo study.")
        AppLaunch.awaitUntil("the viewed date at the backend") { participant().getJSONObject("viewedNotifications").length() > 0 }
        assertEquals(listOf("n-1"), participant().getJSONObject("viewedNotifications").keys().asSequence().toList())
    }
}
