package com.garmin.android.gncs.persistence

import android.text.TextUtils
import com.garmin.android.gncs.NotificationInfo

object CacheManager {
    fun addNotification(ni: NotificationInfo): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao.addNotification(ni)

    fun countNotifications(): Int = GNCSNotificationDatabase.getInstance().notificationDao.countNotifications()

    fun getAllNotifications2(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao.allNotifications

    fun removeByType(type: NotificationInfo.NotificationCategory): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao.removeByType(type)

    fun removeByPackage(packageName: String): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao.removeByPackage(packageName)

    fun removeNotification(ni: NotificationInfo): Unit =
        GNCSNotificationDatabase.getInstance().notificationDao.removeNotification(ni)

    fun findFirstInGroup(groupKey: String): NotificationInfo? {
        return getNotificationsInGroup(groupKey).firstOrNull { it.isGroupSummary }
    }

    fun getByCacheKey(cacheKey: String): NotificationInfo? =
        GNCSNotificationDatabase.getInstance().notificationDao.getByCacheKey(cacheKey)

    fun getById(id: Long): NotificationInfo? = GNCSNotificationDatabase.getInstance().notificationDao.getById(id)

    fun removeById(id: Long): Unit = GNCSNotificationDatabase.getInstance().notificationDao.removeById(id)

    fun getRemovedNotifications2(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao.removedNotifications

    fun getActiveNotificationsByType(type: NotificationInfo.NotificationCategory): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao.getActiveNotifications(type)

    fun getNotificationsByType(notificationType: NotificationInfo.NotificationCategory): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao.getNotifications(notificationType)

    fun getActiveNotifications2(): List<NotificationInfo> = GNCSNotificationDatabase.getInstance().notificationDao.getActiveNotifications()

    fun getActiveNotificationsByCategory(category: String): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance().notificationDao.getActiveNotificationsOfCategory(category)

    fun countByType(type: NotificationInfo.NotificationCategory): Int =
        GNCSNotificationDatabase.getInstance().notificationDao.countByType(type)

    fun getNotificationsInGroup(groupKey: String): List<NotificationInfo> =
        if (TextUtils.isEmpty(groupKey)) {
            listOf()
        } else {
            GNCSNotificationDatabase.getInstance().notificationDao.getNotificationsInGroup(groupKey)
        }

    fun getNotificationsByPackage2(packageName: String): List<NotificationInfo> =
        GNCSNotificationDatabase.getInstance()
            .notificationDao
            .getNotificationsByPackage(packageName)

    fun hasGroupMembers(groupKey: String): Boolean {
        return if (TextUtils.isEmpty(groupKey)) {
            false
        } else {
            GNCSNotificationDatabase.getInstance().notificationDao.countInGroup(groupKey) >= 2
        }
    }
}
