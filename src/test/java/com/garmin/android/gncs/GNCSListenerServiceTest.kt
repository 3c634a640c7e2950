package com.garmin.android.gncs

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.garmin.android.gncs.persistence.GNCSNotificationDatabase
import com.garmin.health.ActivityToggle
import com.garmin.health.AncsMessage
import com.garmin.health.AncsMessageManager
import com.garmin.health.AncsNotificationAttributesResponse
import com.garmin.health.AppHandler
import com.garmin.health.DataChannelListener
import com.garmin.health.NotificationAttribute
import com.garmin.health.NotificationAttributesRequest
import com.garmin.health.ServiceRegistry
import com.garmin.health.SmartNotificationsConfig
import com.garmin.health.StatusBarNotificationListener
import com.garmin.health.StatusBarNotificationListenerManager
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowRanking
import start.AppLaunch

/**
 * The SDK's smart-notification forwarding behind the licence check: test code puts smart
 * notifications where the SDK's start leaves them (GncsInitializer) and a stand-in watch at the
 * SDK's device side (the DataChannelListener AncsMessageManager sends to), then posts to the
 * listener service as the system does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GNCSListenerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val watch = object : DataChannelListener {
        val sources = CopyOnWriteArrayList<ByteArray>()
        val data = CopyOnWriteArrayList<ByteArray>()
        override fun onSend(data: ByteArray, deviceMac: String) { sources += data }
        override fun onReceive(data: ByteArray, deviceMac: String) { this.data += data }
    }
    /** The system ranks each posted notification, with its channel (Robolectric's listener service ranks none). */
    private val ranking = object : NotificationListenerService.RankingMap(arrayOf()) {
        override fun getRanking(key: String, outRanking: NotificationListenerService.Ranking) =
            true.also { Shadow.extract<ShadowRanking>(outRanking).setChannel(NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT)) }
    }
    private val service = Robolectric.buildService(GNCSListenerService::class.java).create().get()

    @After
    fun tearDown() {
        ServiceRegistry.get(AncsMessageManager::class.java).unsubscribe(MAC)
        service.onListenerDisconnected()
        GNCSNotificationDatabase.getInstance().clearAllTables() // a later subscribe would replay this test's notifications
    }

    @Test
    fun anAllowedPackagesNotificationReachesTheWatchAndAFilteredOneDoesNot() {
        initListenerService()
        AppLaunch.awaitUntil("the SDK's app handlers") { AppHandler.getHandler(FILTERED, 0).javaClass.simpleName == "DoNotSendAppHandler" }
        service.onListenerConnected()
        ServiceRegistry.get(AncsMessageManager::class.java).subscribe(MAC, emptyList(), watch)

        service.onNotificationPosted(posted(FILTERED, 1, "Account", "Checking in"), ranking)
        service.onNotificationPosted(posted("com.example.chat", 2, "Alice", "See you at 6"), ranking)
        AppLaunch.awaitUntil("the notification source event") { watch.sources.isNotEmpty() }
        val event = watch.sources.single()
        assertEquals(AncsMessage.EventId.NOTIFICATION_ADDED.id, event[0])

        // The watch asks for the notification's attributes, as it does after each event.
        val attributes = listOf(AncsMessage.NotificationAttributeId.APP_IDENTIFIER, AncsMessage.NotificationAttributeId.TITLE, AncsMessage.NotificationAttributeId.MESSAGE)
        assertEquals(listOf("com.example.chat", "Alice", "See you at 6"), attributesTheWatchGets(event, attributes))
    }

    /**
     * A notification with no title but a sub text (here the account, "Work") reaches the watch with
     * the sub text as its title, not the app's name; the phone knows the app and its name.
     */
    @Test
    fun aNotificationWithoutTitleReachesTheWatchWithItsSubTextAsTitle() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat"; nonLocalizedLabel = "Chat" }
        })
        initListenerService()
        service.onListenerConnected()
        ServiceRegistry.get(AncsMessageManager::class.java).subscribe(MAC, emptyList(), watch)

        service.onNotificationPosted(posted("com.example.chat", 3, null, "See you at 6", "Work"), ranking)
        AppLaunch.awaitUntil("the notification source event") { watch.sources.isNotEmpty() }
        val attributes = listOf(AncsMessage.NotificationAttributeId.TITLE, AncsMessage.NotificationAttributeId.MESSAGE)
        assertEquals(listOf("Work", "See you at 6"), attributesTheWatchGets(watch.sources.single(), attributes))
    }

    /** The SDK's status-bar listeners hear a posted notification as posted and a removed one as removed. */
    @Test
    fun statusBarListenersHearAPostedNotificationAsPostedAndARemovedOneAsRemoved() {
        initListenerService()
        service.onListenerConnected()
        val heard = CopyOnWriteArrayList<String>()
        val listener = object : StatusBarNotificationListener {
            override fun onNotificationPosted(sbn: StatusBarNotification) { heard += "posted ${sbn.id}" }
            override fun onNotificationRemoved(sbn: StatusBarNotification) { heard += "removed ${sbn.id}" }
        }
        val listeners = ServiceRegistry.get(StatusBarNotificationListenerManager::class.java)
        listeners.addListener(listener)
        try {
            val notification = posted("com.example.chat", 4, "Alice", "See you at 6")
            service.onNotificationPosted(notification, ranking)
            service.onNotificationRemoved(notification)
            assertEquals(listOf("posted 4", "removed 4"), heard)
        } finally {
            listeners.removeListener(listener)
        }
    }

    private fun initListenerService() {
        GNCSListenerService.init(GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder().setContext(app)
            .setAppCallback(object : ActivityToggle { override fun isActive() = false; override fun stop() {} })
            .setSmartNotificationsSupported(true))
        SmartNotificationsConfig.getInstance().setSharingEnabled(false)
    }

    /** The watch asks for the attributes of the notification an event names; the texts of the answer. */
    private fun attributesTheWatchGets(event: ByteArray, attributes: List<AncsMessage.NotificationAttributeId>): List<String> {
        ServiceRegistry.get(AncsMessageManager::class.java).handleMessage(
            NotificationAttributesRequest(AncsMessage.readInt(event, 4).toLong(), attributes.map { NotificationAttribute(it, 64, 0, 0, null) }).toBytes(), MAC)
        return AncsNotificationAttributesResponse(watch.data.single()).attributes.map { String(it.getValue(true)) }
    }

    private fun posted(pkg: String, id: Int, title: String?, text: String, subText: String? = null) = StatusBarNotification(
        pkg, pkg, id, null, 10_000 + id, 0,
        Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).setSubText(subText).build(),
        Process.myUserHandle(), null, System.currentTimeMillis())

    private companion object {
        const val MAC = "F0:00:00:00:00:36"
        const val FILTERED = "com.google.android.gms" // the SDK sends nothing of it (DoNotSendAppHandler)
    }
}
