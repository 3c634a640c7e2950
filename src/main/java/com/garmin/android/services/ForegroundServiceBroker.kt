/*
 * Runs a foreground service whose ongoing notification is built from parcelable data, and lets
 * bound clients control it through messages. A caller starts it with createIntent; onStartCommand
 * then reads the channel, notification data and service type from the intent extras, creates the
 * channel and calls startForeground. While it runs, MessageHandler receives messages through the
 * Messenger binder to update, repost or restyle the notification, start the service again or stop
 * it. channelConfig, notificationData and currentNotification hold the state shared between
 * onStartCommand, buildNotification and the handler, and every path builds its notification from
 * them.
 */
package com.garmin.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat
import com.garmin.health.R

internal class ForegroundServiceBroker : Service() {

    /**
     * Stays null until an intent or MSG_SET_CHANNEL_CONFIG supplies one, and each field read falls
     * back to a built-in default.
     */
    var channelConfig: NotificationChannelConfiguration? = null

    /**
     * Stays null until a start intent carries data. The update and repost messages do nothing
     * while it is null.
     */
    var notificationData: NotificationData? = null

    /**
     * Holds the data as it was before the last MSG_UPDATE_NOTIFICATION_DATA merge, so
     * MSG_REPOST_NOTIFICATION can restore it.
     */
    var currentNotification: NotificationData = NotificationData.initialNotification()

    /** Target we publish for clients to send messages to MessageHandler. */
    private val messenger = Messenger(MessageHandler(this))

    /**
     * Plumbing necessary to customize the foreground service notification channel.
     */
    private fun createNotificationChannel() {
        val name = channelConfig?.name ?: getString(R.string.channel_name)
        // This fallback id must match the one in buildNotification so that notifications are
        // posted to the channel created here.
        val channelId = channelConfig?.channelId ?: "ForegroundServiceChannel"
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(
            channelId,
            name,
            importance
        ).apply {
            description = channelConfig?.description ?: getString(R.string.channel_description)
        }
        val manager: NotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The call is repeated on each start and each channel config message with the same id, so
        // later calls refresh the existing channel rather than adding new ones.
        manager.createNotificationChannel(channel)
    }

    private fun buildNotification(data: NotificationData): Notification {
        val channelId = channelConfig?.channelId ?: "ForegroundServiceChannel"

        // Create the Notification Builder.
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(data.title)
            .setContentText(data.message)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(data.message)
            )

        data.color?.let {
            builder.setColor(it)
        }

        data.tapAction?.let {
            builder.setContentIntent(it)
        }

        // Register actions if they have been specified
        data.actionOne?.let {
            builder.addAction(it.iconRes, it.actionText, it.actionIntent)
        }
        data.actionTwo?.let {
            builder.addAction(it.iconRes, it.actionText, it.actionIntent)
        }
        data.actionThree?.let {
            builder.addAction(it.iconRes, it.actionText, it.actionIntent)
        }

        // Optional progress parameters
        val maxProgress = data.maxProgress
        val progress = data.progress
        val indeterminate = data.isIndeterminate
        // A progress bar appears only when all three values are present and the maximum is
        // positive. For example, max 100, progress 40 and indeterminate false show a bar 40% full,
        // while max 0 shows none.
        if (maxProgress != null && maxProgress > 0 && progress != null && indeterminate != null) {
            builder.setProgress(maxProgress, progress, indeterminate)
        }

        // Set the icon
        val iconRes = data.iconRes
        // A small icon is set in every case: a null or non-positive resource id falls back to the
        // library logo.
        if (iconRes != null && iconRes > 0) {
            builder.setSmallIcon(iconRes)
        } else {
            builder.setSmallIcon(R.drawable.health_logo)
        }

        // Optional large icon
        data.largeIconRes?.let {
            if (it > 0) {
                val largeIcon = BitmapFactory.decodeResource(resources, it)
                // decodeResource returns null for a resource it cannot decode, and the large icon
                // is then left out.
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon)
                }
            }
        }

        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder {
        // Bound clients get the Messenger's binder, so every message they send is handled by
        // MessageHandler on its handler.
        return messenger.binder
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent that requests starting the foreground service should contain the notification
        // data otherwise a default will be used
        val sdkVersion = Build.VERSION.SDK_INT
        // With START_REDELIVER_INTENT the system normally passes the last intent again on restart.
        // If the intent is null, the fields set earlier are kept.
        if (intent != null) {
            channelConfig = intent.getParcelableExtra(EXTRA_NOTIFICATION_CHANNEL)
            notificationData = intent.getParcelableExtra(EXTRA_NOTIFICATION_DATA)
        }

        // Create the notification channel if it does not exist
        createNotificationChannel()

        // Create the Notification Builder.
        val foregroundNotification = buildNotification(
            notificationData ?: NotificationData(
                message = getString(R.string.default_foreground_message),
                iconRes = R.drawable.health_logo,
            )
        )

        // Handler messages post updates under notificationData.id, so they replace this foreground
        // notification. Without data, the fixed fallback id is used.
        val notificationId = this.notificationData?.id ?: 10717
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            // The protected/restricted service types have to be started due to circumstances
            // known to the client, otherwise a foreground service must specify a generic service type
            val serviceConfiguration: ServiceConfiguration? =
                intent?.getParcelableExtra(EXTRA_SERVICE_CONFIGURATION)
            // The three-argument overload exists from Q on. With no configuration extra the type
            // is 0, meaning no specific foreground type.
            startForeground(notificationId, foregroundNotification, serviceConfiguration?.serviceType ?: 0)
        } else {
            startForeground(notificationId, foregroundNotification)
        }

        // If the process is killed, the service is restarted with the same intent, so the
        // notification data and channel are rebuilt.
        return START_REDELIVER_INTENT
    }

    companion object {

        /**
         * Matched against Message.what in MessageHandler.
         */
        const val MSG_START_SERVICE = 1
        const val MSG_STOP_SERVICE = 2
        const val MSG_UPDATE_NOTIFICATION_DATA = 3
        const val MSG_REPOST_NOTIFICATION = 4
        const val MSG_SET_CHANNEL_CONFIG = 5

        const val EXTRA_NOTIFICATION_DATA = "NotificationData"
        const val EXTRA_NOTIFICATION_CHANNEL = "NotificationChannel"
        const val EXTRA_SERVICE_CONFIGURATION = "ServiceConfiguration"

        /**
         * Returned in arg1 of the reply to MSG_START_SERVICE: MODE_NONE on success, MODE_FIRST for
         * a SecurityException and MODE_SECOND for an IllegalStateException.
         */
        const val MODE_NONE = 0
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2

        fun createIntent(
            context: Context,
            notificationData: NotificationData,
            channelConfiguration: NotificationChannelConfiguration,
            configuration: ServiceConfiguration?
        ): Intent {
            return Intent(context.applicationContext, ForegroundServiceBroker::class.java).apply {
                putExtra(EXTRA_NOTIFICATION_CHANNEL, channelConfiguration)
                putExtra(EXTRA_NOTIFICATION_DATA, notificationData)
                // The service configuration extra is only added when present. Otherwise
                // onStartCommand reads null and starts with type 0.
                configuration?.run {
                    putExtra(EXTRA_SERVICE_CONFIGURATION, configuration)
                }
            }.also {
                // A service started this way must call startForeground soon after, which
                // onStartCommand does on every start.
                context.startForegroundService(it)
            }
        }

        /**
         * Handler of incoming messages from clients.
         */
        class MessageHandler(foregroundServiceBroker: ForegroundServiceBroker) : Handler() {

            private val service = foregroundServiceBroker

            @Suppress("DEPRECATION")
            override fun handleMessage(msg: Message) {
                // This value is captured once before dispatch. The branches below take the
                // notification id from this snapshot.
                val notificationData = service.notificationData
                when (msg.what) {
                    MSG_START_SERVICE -> {
                        // Expect an intent with channel and notification data
                        val intent = msg.obj as? Intent ?: return
                        try {
                            // Every exception is caught here. With no replyTo the exception is
                            // dropped; with a replyTo it is either mapped to a mode or thrown
                            // again.
                            service.startService(intent)
                            msg.replyTo?.let {
                                // Message.obtain(msg) copies what, obj and replyTo, so the reply
                                // carries the same MSG_START_SERVICE code with the result in arg1.
                                val response = Message.obtain(msg).apply {
                                    arg1 = MODE_NONE
                                }
                                msg.replyTo.send(response)
                            }
                        } catch (e: Exception) {
                            msg.replyTo?.let {
                                val response = Message.obtain(msg)
                                when (e) {
                                    is SecurityException -> response.arg1 = MODE_FIRST
                                    is IllegalStateException -> response.arg1 = MODE_SECOND
                                    else -> throw e
                                }
                                msg.replyTo.send(response)
                            }
                        }
                    }

                    MSG_STOP_SERVICE -> {
                        // Passing true also removes the notification before the service stops
                        // itself.
                        service.stopForeground(true)
                        service.stopSelf()
                    }

                    MSG_UPDATE_NOTIFICATION_DATA -> {
                        if (msg.obj is Bundle && notificationData != null) {
                            // The snapshot taken before the merge becomes the restore point, so a
                            // later repost returns to this state.
                            service.currentNotification = notificationData
                            try {
                                val dataBundle =
                                    msg.obj as Bundle
                                // The incoming data is merged with the current notification. If
                                // the bundle holds no NotificationData, nothing changes except
                                // currentNotification.
                                val updatedNotificationData: NotificationData? =
                                    dataBundle.getParcelable<NotificationData>(
                                        EXTRA_NOTIFICATION_DATA
                                    )?.mergeWith(service.currentNotification)
                                if (updatedNotificationData != null) {
                                    service.notificationData = updatedNotificationData
                                    val foregroundNotification =
                                        service.buildNotification(updatedNotificationData)
                                    val notificationManager: NotificationManager = service.getSystemService(
                                        Context.NOTIFICATION_SERVICE
                                    ) as NotificationManager
                                    // This uses the id from the snapshot rather than from the
                                    // merged data, so the update replaces the notification already
                                    // shown.
                                    notificationManager.notify(
                                        notificationData.id,
                                        foregroundNotification
                                    )
                                }
                            } catch (e: Exception) {
                                // Do not crash the foreground service if an unexpected error occurs on notification
                                android.util.Log.e(
                                    "ForegroundService",
                                    "Error posting notification for foreground service.",
                                    e
                                )
                            }
                        }
                    }

                    MSG_REPOST_NOTIFICATION -> {
                        if (notificationData != null) {
                            // Restores notificationData too, so a later update merges onto the
                            // restored data and not onto the discarded one.
                            service.notificationData =
                                service.currentNotification // un-do any extra posts
                            val foregroundNotification =
                                service.buildNotification(service.currentNotification)
                            val notificationManager: NotificationManager = service.getSystemService(
                                Context.NOTIFICATION_SERVICE
                            ) as NotificationManager
                            try {
                                notificationManager.notify(
                                    notificationData.id,
                                    foregroundNotification
                                )
                            } catch (e: Exception) {
                                // Do not crash the foreground service if an unexpected error occurs on notification
                                android.util.Log.e(
                                    "ForegroundService",
                                    "Error posting notification for foreground service.",
                                    e
                                )
                            }
                        }
                    }

                    MSG_SET_CHANNEL_CONFIG -> {
                        (msg.obj as? Bundle)?.run {
                            getParcelable<NotificationChannelConfiguration>(
                                EXTRA_NOTIFICATION_CHANNEL
                            )?.let {
                                service.channelConfig = it
                                // Only a bundle that holds a channel configuration triggers this.
                                // The new name and description apply to the channel id found in
                                // that configuration.
                                service.createNotificationChannel()
                            }
                        }
                    }
                }
            }
        }
    }
}
