package com.garmin.health;

/**
 * Callback interface that receives notifications.
 */
public interface NotificationCallback {
  /**
   * Called when a notification is available
   *
   * @param notification The pushed notification
   */
  void onNotification(DeviceNotification notification);
}
