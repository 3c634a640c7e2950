package com.garmin.android.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.garmin.health.LogbackLoggerFactory
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Interface to start and modify a [ForegroundServiceBroker]. The broker maintains the notification
 * required for a valid foreground service. Additional service(s) may be started through it.
 *
 * Additionally, the ForegroundServiceHelper provides a mechanism for controlling and modifying the
 * notification.
 */
public object ForegroundServiceHelper {
    private val logger = LogbackLoggerFactory.getLogger("ForegroundServiceHelper")

    private var messenger: Messenger? = null
    private val connected = AtomicBoolean(false)
    /**
     * Listeners are held weakly. A collected listener's empty reference stays in the list and is
     * skipped on dispatch.
     */
    private val listeners = ArrayList<WeakReference<Listener>>()
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Connection callbacks update the messenger before setting the flag, so code that sees
            // connected as true finds a messenger to send to.
            messenger = Messenger(service)
            connected.set(true)
            listeners.forEach { listener ->
                listener.get()?.onConnected()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            messenger = null
            connected.set(false)
            listeners.forEach { listener ->
                listener.get()?.onServiceDisconnected()
            }
        }
    }
    /**
     * Broker replies are handled on the main thread, so listener callbacks from handleMessage run
     * there.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg -> handleMessage(msg) }
    private val replyMessenger = Messenger(handler)
    private val pendingListeners = HashMap<String, Listener>()
    private var isPreOreo = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    /**
     * Interface that may be implemented to listen to changes to the service
     */
    public interface Listener {
        /**
         * Called when the service is bound.
         */
        public fun onConnected()

        /**
         * Called when a start is requested while the broker is already bound.
         */
        public fun onAlreadyRunning()

        /**
         * Called when the service is disconnected.
         */
        public fun onServiceDisconnected()

        /**
         * Callback issued once the service was successfully requested to be restored
         */
        public fun onRestore()

        /**
         * Callback issued once the service was successfully started.
         */
        public fun onStart()

        /**
         * Callback issued once the service was successfully stopped
         */
        public fun onStop()
    }

    // Handles the broker's replies for services started through startService
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // A reply of type 1 answers a startService request. Its obj must be the Intent that
            // was sent; any other type throws ClassCastException.
            1 -> {
                (msg.obj as Intent).component?.also { component ->
                    when (msg.arg1) {
                        // arg1 selects the callback: 0 is restore, 1 is start, 2 is stop. Other
                        // values notify nobody.
                        0 -> pendingListeners[component.className]?.onRestore()
                        1 -> pendingListeners[component.className]?.onStart()
                        2 -> pendingListeners[component.className]?.onStop()
                    }

                    // A pending listener is one-shot. It is dropped after any reply for its class,
                    // even when arg1 matched no callback.
                    pendingListeners.remove(component.className)
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Removes a listener from the foreground service helper.
     * This removes a single listener added using the addListener method.
     * @param listener The listener to remove
     */
    public fun removeListener(listener: Listener) {
        // Removes only the first matching entry, so a listener added twice through addListener
        // stays registered once.
        listeners.find { listenerRef ->
            listenerRef.get() == listener
        }?.let { listenerToRemove ->
            listeners.remove(listenerToRemove)
        }
    }

    /**
     * Adds a listener to the foreground service helper.
     * This allows multiple listeners to be notified when the service is bound.
     * @param listener The listener to add
     */
    public fun addListener(listener: Listener) {
        // There is no duplicate check here, unlike start, so repeated calls deliver each callback
        // more than once.
        listeners.add(WeakReference(listener))
    }

    /**
     * Starts a foreground service broker.
     *
     * @param context The context used to bind the broker.
     * @param notificationData The notification details.
     * @param channelConfiguration The notification channel configuration for Oreo+ Devices.
     * @param listener An optional listener that will be notified when the broker is bound.
     * @param configuration The service configuration for Q+ devices.
     */
    public fun start(
        context: Context,
        notificationData: NotificationData,
        channelConfiguration: NotificationChannelConfiguration,
        listener: Listener? = null,
        configuration: ServiceConfiguration? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) null else ServiceConfiguration(),
    ) {
        // The listener is registered before binding, so it receives onConnected from this bind.
        listener?.also {
            if (listeners.none { wrapper -> wrapper.get() == listener }) {
                listeners.add(WeakReference(listener))
            }
        }

        if (!connected.get()) {
            // On the pre-Oreo path nothing is bound and connected stays false. Every later start
            // therefore repeats onConnected instead of onAlreadyRunning.
            if (!isPreOreo) {
                context.bindService(
                    ForegroundServiceBroker.createIntent(
                        context = context,
                        notificationData = notificationData,
                        channelConfiguration = channelConfiguration,
                        configuration = configuration
                    ),
                    serviceConnection,
                    0
                )
            } else {
                logger.info("Not starting foreground service on pre-Oreo device.")

                listeners.forEach { listenerWrapper ->
                    if (listenerWrapper.get() != null) {
                        listenerWrapper.get()!!.onConnected()
                    }
                }
            }
        } else {
            listeners.forEach { listenerWrapper ->
                listenerWrapper.get()?.onAlreadyRunning()
            }
        }
    }

    /**
     * Starts a service via the foreground service helper
     * @param appContext A valid application context
     * @param intent The intent to start
     * @param listener An optional listener to notify when the service has been started, or is in the process of resuming
     */
    @Throws(IllegalStateException::class)
    public fun startService(
        appContext: Context,
        intent: Intent,
        listener: Listener? = null,
    ) {
        // Pending listeners are keyed by component class name. A second request for the same class
        // replaces the earlier listener. An intent without a component registers no listener.
        listener?.also {
            intent.component?.let { component ->
                pendingListeners[component.className] = listener
            }
        }

        // The listener is stored before this check, so it stays in the map even when the exception
        // below is thrown.
        if (isPreOreo) {
            appContext.startService(intent)
        } else {
            if (connected.get()) {
                // Code 1 asks the broker to start the intent. replyTo lets it answer through
                // handleMessage.
                Message.obtain(null, 1, 0, 0)
                    .apply {
                        obj = intent
                        replyTo = replyMessenger
                        // If the broker disconnects between the check and this call, the message
                        // is dropped without an exception.
                        messenger?.send(this)
                    }
            } else {
                throw IllegalStateException("Must first call startBroker before starting additional services")
            }
        }
    }

    /**
     * Updates the text for a foreground service notification
     * @param message The new message to display
     * @param title The new title
     * @param progress The new current progress (if changed)
     * @param maxProgress The new max progress (if changed)
     */
    @Throws(IllegalStateException::class)
    public fun updateText(
        message: String,
        title: String? = null,
        progress: Int? = null,
        maxProgress: Int? = null
    ) {
        updateNotificationData(
            NotificationData(
                title = title,
                message = message,
                progress = progress,
                maxProgress = maxProgress
            )
        )
    }

    /**
     * Updates the current progress and max of the notification progressbar
     * @param max The new max progress
     * @param current The new current progress
     * @param indeterminate Optional flag to force indeterminate mode
     */
    @Throws(IllegalStateException::class)
    public fun updateProgress(
        max: Int,
        current: Int,
        indeterminate: Boolean = false
    ) {
        updateNotificationData(
            NotificationData(
                maxProgress = max,
                progress = current,
                isIndeterminate = indeterminate
            )
        )
    }

    /** Issue fields that changed to the running foreground service
     * @param notificationData The notification parameters
     */
    @Throws(IllegalStateException::class)
    public fun updateNotificationData(notificationData: NotificationData) {
        if (!isPreOreo) {
            if (connected.get()) {
                // Code 3 carries notification changes. The bundle key must match the one the
                // broker reads.
                Message.obtain(
                    null,
                    3,
                    0,
                    0
                )
                    .apply {
                        obj = Bundle().apply {
                            putParcelable(
                                "NotificationData",
                                notificationData
                            )
                        }
                        messenger?.send(this)
                    }
            } else {
                throw IllegalStateException("must first call startBroker before modifying notification")
            }
        } else {
            logger.info("Not updating foreground notification for pre-Oreo device.")
        }
    }

    /**
     * Issues channel fields that changed.
     * @param channelConfiguration The new channel configuration to apply.
     */
    @Throws(IllegalStateException::class)
    public fun updateChannel(channelConfiguration: NotificationChannelConfiguration) {
        if (!isPreOreo) {
            if (connected.get()) {
                // Code 5 carries the channel configuration under the key the broker reads.
                Message.obtain(null, 5, 0, 0)
                    .apply {
                        obj = Bundle().apply {
                            putParcelable(
                                "NotificationChannel",
                                channelConfiguration
                            )
                        }
                        messenger?.send(this)
                    }
            } else {
                throw IllegalStateException("must first call startBroker before updating the notification channel")
            }
        } else {
            logger.info("Not updating foreground notification channel on pre-Oreo device.")
        }
    }

    /**
     * Resets the progress of the notification back to 0.
     */
    @Throws(IllegalStateException::class)
    public fun resetProgress() {
        updateNotificationData(
            NotificationData(
                progress = 0,
            )
        )
    }

    /**
     * Indicates whether the broker is bound.
     */
    public fun isBound(): Boolean = connected.get()

    /**
     * Requests the broker to restore the foreground notification.
     */
    @Throws(IllegalStateException::class)
    public fun restoreNotification() {
        if (!isPreOreo) {
            if (connected.get()) {
                // Code 4 has no payload. It only asks the broker to restore its notification.
                Message.obtain(null, 4, 0, 0)
                    .apply {
                        messenger?.send(this)
                    }
            } else {
                throw IllegalStateException("must first call startBroker before starting additional services")
            }
        } else {
            logger.info(
                "Not restoring foreground notification for pre-Oreo device."
            )
        }
    }

    /**
     * Stops the foreground service.
     */
    public fun stopService() {
        if (!isPreOreo) {
            // Unlike the other commands, stopping while unbound does nothing and throws no
            // exception.
            if (connected.get()) {
                // Code 2 asks the broker to stop. The connected flag is left for the connection
                // callbacks to change.
                Message.obtain(
                    null,
                    2,
                    0,
                    0,
                )
                    .apply {
                        messenger?.send(this)
                    }
            }
        } else {
            // Without a broker, stopping is reported to listeners as a disconnect.
            listeners.forEach { listenerWrapper ->
                if (listenerWrapper.get() != null) {
                    listenerWrapper.get()!!.onServiceDisconnected()
                }
            }
        }
    }
}
