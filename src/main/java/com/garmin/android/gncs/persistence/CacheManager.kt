/*
 * Forwards notification cache reads and writes to the DAO of the GNCSNotificationDatabase
 * singleton, fetched anew on each call. Group lookups add a guard: an empty group key
 * short-circuits to an empty list or false without touching the database. removeNotification and
 * addNotification both insert; actual deletion of a single row goes through removeById.
 */
package com.garmin.android.gncs.persistence

import android.text.TextUtils
import com.garmin.android.gncs.NotificationInfo

object CacheManager {
    fun addNotification(ni: NotificationInfo): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao().insert(ni)

    fun countNotifications(): Int = GNCSNotificationDatabase.getInstance().notificationDao().maxCacheId

    fun getAllNotifications(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao().findAllOrdered()

    fun removeByType(type: NotificationInfo.NotificationCategory): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao().deleteByType(type)

    fun removeByPackage(packageName: String): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao().deleteByPackage(packageName)

    /** Stores the row as its status now stands; REMOVED and DNS rows go with removeById's pruning. */
    fun removeNotification(ni: NotificationInfo): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao().insert(ni)

    fun findFirstInGroup(groupKey: String): NotificationInfo? {
        // Returns the first group member with an inline reply, or null when none has one; an empty
        // key yields null via the empty list.
        return getNotificationsInGroup(groupKey).firstOrNull { it.hasInlineReply() }
    }

    fun getByCacheKey(cacheKey: String): NotificationInfo? =
        GNCSNotificationDatabase.getInstance().notificationDao().findByCacheKey(cacheKey)

    fun getById(id: Long): NotificationInfo? = GNCSNotificationDatabase.getInstance().notificationDao().findById(id)

    fun removeById(id: Long): Unit = GNCSNotificationDatabase.getInstance().notificationDao().deletePruned(id)

    fun getRemovedNotifications(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao().findRemoved()

    fun getActiveNotificationsByType(type: NotificationInfo.NotificationCategory): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao().findActiveByType(type)

    fun getNotificationsByType(notificationType: NotificationInfo.NotificationCategory): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao().findByType(notificationType)

    fun getActiveNotifications(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao().findActive()

    fun getActiveNotificationsByCategory(category: String): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao().findByCategory(category)

    /**
     * Sums the event counts of the type's rows, so it can exceed the number of rows.
     */
    fun countByType(type: NotificationInfo.NotificationCategory): Int =
        GNCSNotificationDatabase.getInstance().notificationDao().sumEventsByType(type)

    fun getNotificationsInGroup(groupKey: String): List<NotificationInfo> =
        if (TextUtils.isEmpty(groupKey)) {
            listOf()
        } else {
            GNCSNotificationDatabase.getInstance().notificationDao().findByGroupKey(groupKey)
        }

    fun getNotificationsByPackage(packageName: String): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance()
            .notificationDao()
            .findByPackage(packageName)

    fun hasGroupMembers(groupKey: String): Boolean {
        return if (TextUtils.isEmpty(groupKey)) {
            false
        } else {
            // A group counts only with two or more rows: a count of 1 gives false, 2 gives true.
            GNCSNotificationDatabase.getInstance().notificationDao().countByGroupKey(groupKey) >= 2
        }
    }
}
