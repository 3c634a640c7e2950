package com.garmin.health

import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Helper class for the ANCS notifier to insure that duplicate notifications
 * do not get processed. This queue combined with the maps prevents early notifications
 * from not being shown due to processing the added notification then the modified notification
 * in quick succession.
 */
class ANCSNotificationSourceQueue {

  class NotificationEntry(val notification: QueueEvent, val flags: List<NotificationFlag>) {
    enum class NotificationFlag {
      PROMOTED_TO_NEW_FROM_MODIFIED,
    }
  }

  /**
   * Each uid is queued at most once, and later events for it only replace the map entry, keeping
   * its place in the queue.
   */
  private val pendingIds = LinkedBlockingQueue<Long>();

  private val notificationsById = HashMap<Long, NotificationEntry>();

  fun enqueue(source: NotificationEntry) {
    synchronized(this) {
      val notificationUid = source.notification.notificationId;
      // An entry still in the map is pending, even after poll has taken its id from the queue.
      val matchingId = notificationUid.takeIf { notificationsById.containsKey(it) }
      val matchingNotification = matchingId?.let {notificationsById[matchingId]};
      when {
        matchingNotification == null -> {
          //Didn't get a match...new notification update;
          pendingIds.add(notificationUid)
          notificationsById[notificationUid] = source
        }
        //If the added event is still in the queue...we will need to change the event to an added
        //notification as opposed to modified.
        matchingNotification.notification.eventId == AncsMessage.EventId.NOTIFICATION_ADDED &&
            source.notification.eventId == AncsMessage.EventId.NOTIFICATION_MODIFIED -> {
          // An added event not yet polled stays ADDED when a modification arrives, taking the
          // newer data but keeping the original flags.
          notificationsById[notificationUid] = NotificationEntry(
            QueueEvent(
              AncsMessage.EventId.NOTIFICATION_ADDED,
              source.notification.flags,
              source.notification.category,
              source.notification.count,
              source.notification.notificationId,
              source.notification.featureFlag
            ),
            matchingNotification.flags)
        }
        else -> {
          notificationsById[notificationUid] = source;
        }
      }
    }
  }

  fun poll(timeout: Long, unit: TimeUnit): NotificationEntry? {
    // The wait happens outside the lock so enqueue is not blocked. After removal, a later event
    // for the same uid is queued anew.
    val nextEntry = pendingIds.poll(timeout, unit);
    return nextEntry?.let {
      synchronized(this) {
        notificationsById.remove(it)
      }
    }
  }

  companion object {
    @JvmStatic
    fun flagsToString(flags : List<NotificationEntry.NotificationFlag>) : String {
      return with(StringBuilder()) {
        for (i in flags.indices) {
          append(flags[i].name)
          // The separator goes only between names. For example, [A, B] gives "A|B", and an empty
          // list gives an empty string.
          if (i+1 < flags.size)
            append("|")
        }
        toString()
      }
    }
  }
}
