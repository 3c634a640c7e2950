/*
 * Relays status bar notification posts and removals to each registered listener. Instances come
 * only through the factory that Initializer binds, since the constructor is private. The
 * copy-on-write set lets listeners be added or removed during a dispatch without disturbing the
 * loop under way.
 */
package com.garmin.health

import android.service.notification.StatusBarNotification
import java.util.concurrent.CopyOnWriteArraySet

internal class StatusBarNotificationListenerManager private constructor() {
    private val listeners = CopyOnWriteArraySet<StatusBarNotificationListener>()

    fun onNotificationPosted(sbn: StatusBarNotification) {
        for (listener in listeners) {
            listener.onNotificationPosted(sbn)
        }
    }

    fun onNotificationRemoved(sbn: StatusBarNotification) {
        for (listener in listeners) {
            listener.onNotificationRemoved(sbn)
        }
    }

    /**
     * Adding an already registered listener is ignored, so it is not called twice per event.
     */
    fun addListener(listener: StatusBarNotificationListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: StatusBarNotificationListener) {
        listeners.remove(listener)
    }

    class Initializer : DependencyModule() {
        override fun configure() {
            bindFactory(StatusBarNotificationListenerManager::class.java, this::createManager)
        }

        private fun createManager(): StatusBarNotificationListenerManager {
            return StatusBarNotificationListenerManager()
        }
    }
}
