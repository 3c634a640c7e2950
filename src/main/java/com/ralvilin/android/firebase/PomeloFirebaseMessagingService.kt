/*
 * Receives Firebase Cloud Messaging traffic and routes it in three ways: new tokens and ordinary
 * pushes are rebroadcast through LocalBroadcastManager, ordinary pushes are also shown as a
 * notification that opens RootActivity, and pushes whose data action is the sync action call
 * garminSyncShare on BackgroundService. onCreate starts BackgroundService and then binds to it.
 * The binder arrives later through the connection, which fills the service field. The sync path
 * therefore polls that field before using it. onDestroy unbinds.
 */
package com.ralvilin.android.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.RingtoneManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralvilin.android.root.RootActivity
import com.ralvilin.android.services.BackgroundService
import com.ralvilin.production.R
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class PomeloFirebaseMessagingService : FirebaseMessagingService() {


    companion object {
        const val NEW_TOKEN_EVENT_NAME = "NEW_TOKEN_EVENT_NAME"
        const val NEW_TOKEN_KEY_NAME = "NEW_TOKEN_KEY_NAME"

        const val NEW_FOREGROUND_NOTIFICATION_EVENT_NAME =
            "NEW_FOREGROUND_NOTIFICATION_EVENT_NAME"
        /**
         * Every push reuses this request code. With FLAG_UPDATE_CURRENT, the newest push's extras
         * replace those in the pending intent of any older notification still showing.
         */
        private const val REQUEST_CODE = 137
    }

    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Assigned only in onServiceConnected, so it stays null until the asynchronous bind completes.
     */
    private var service: BackgroundService? = null
    /**
     * Holds bindService's return value, so disconnectService unbinds only a connection that was
     * actually registered.
     */
    private var isBound = false
    private val job = SupervisorJob()
    /**
     * Unbinds whenever bindService registered the connection, even if onServiceConnected has not
     * run yet.
     */
    private fun disconnectService() {
        if (this.isBound) {
            this.isBound = false
            try {
                this.applicationContext.unbindService(this.connection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before onNewToken or showForegroundNotification run, since reading an unset
        // lateinit property throws.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent =
            Intent(this.applicationContext, BackgroundService::class.java)
        // The bind below passes flags 0, without BIND_AUTO_CREATE, so the connection only delivers
        // a binder while the service is started; this startService call provides that.
        this.applicationContext.startService(intent)
        this.isBound = this.applicationContext.bindService(intent, this.connection, 0)

    }

    override fun onDestroy() {
        this.disconnectService()
        super.onDestroy()
    }

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName) {}

        override fun onServiceConnected(
            className: ComponentName,
            service: IBinder
        ) {
            // Assumes BackgroundService returns its ServiceBinder from onBind; any other binder
            // type throws ClassCastException here.
            val binder = service as BackgroundService.ServiceBinder
            this@PomeloFirebaseMessagingService.service = binder.getService()
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // A missing "action" key gives null, which is not the sync action, so the push goes to
        // showForegroundNotification.
        val action =
            message.data["action"]
        if (action == "GARMIN_DEVICE_SYNC") {
            this.handleBackgroundSync(message)
        } else {
            this.showForegroundNotification(action, message)
        }
    }

    override fun onNewToken(token: String) {
        val tokenIntent = Intent(NEW_TOKEN_EVENT_NAME)
            .putExtra(NEW_TOKEN_KEY_NAME, token)
        this.localBroadcastManager.sendBroadcast(tokenIntent)
    }

    /**
     * runBlocking blocks the thread that delivers the message. The poll waits at most 100 × 500 ms
     * = 50 s for the binder, and if the service is still null the sync call is skipped.
     */
    private fun handleBackgroundSync(message: RemoteMessage) =
        runBlocking {
            var retryCount = 0
            val MAX_TRY = 100
            val DELAY = 500L

            // Wait until the background service has been bound
            while (this@PomeloFirebaseMessagingService.service == null && retryCount < MAX_TRY) {
                retryCount++
                delay(DELAY)
            }

            this@PomeloFirebaseMessagingService.service?.garminSyncShare()
        }

    private fun showForegroundNotification(action: String?, message: RemoteMessage) {
        // Data-only messages return here, so they produce neither the local broadcast nor a
        // notification.
        val notification =
            message.notification ?: return

        // The same bundle goes to the local broadcast and to the activity intent, so RootActivity
        // receives the same action and pushType as the listeners; either value may be null.
        val bundle = bundleOf(
            "action" to action,
            "pushType" to message.data["pushType"]
        )
        val newForegroundNotificationIntent = Intent(NEW_FOREGROUND_NOTIFICATION_EVENT_NAME)
            .putExtras(bundle)
        localBroadcastManager.sendBroadcast(newForegroundNotificationIntent)

        val rootIntent = Intent(this, RootActivity::class.java)
            .apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                putExtras(bundle)
            }
        val pendingIntent = PendingIntent.getActivity(
            this, REQUEST_CODE, rootIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "fcm_default_channel")
            .setContentTitle(notification.title ?: "")
            .setContentText(notification.body ?: "")
            .setAutoCancel(true)
            .setColor(getColor(R.color.colorAccent))
            .setSmallIcon(R.drawable.notification_icon_1)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // Creating the channel on every push is allowed, because an existing id is reused.
        // Notification id 0 makes each push replace the previous one, and AlarmReceiver also posts
        // with id 0.
        this.getSystemService(NotificationManager::class.java)!!.apply {
            this.createNotificationChannel(
                NotificationChannel(
                    "fcm_default_channel",
                    "Default",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            this.notify(0, notificationBuilder.build())
        }
    }
}
