package com.garmin.health;

import android.os.Bundle;
import com.garmin.android.gncs.NotificationInfo;

public class NotificationHandler extends ConfigurableDataMapper {

  /**
   * Applies the reply through the superclass, then changes a notification with status {@link
   * NotificationInfo.NotificationStatus#NEW_SILENT} to {@link
   * NotificationInfo.NotificationStatus#NEW}.
   *
   * @param ni The NotificationInfo to update.
   * @param data A Bundle containing data from the application.
   * @param existing The original notification data, for reference if needed.
   */
  @Override
  public void applyReply(
      @androidx.annotation.NonNull NotificationInfo ni,
      @androidx.annotation.Nullable Bundle data,
      @androidx.annotation.Nullable NotificationInfo existing) {
    // The superclass runs first, so a NEW_SILENT status it sets is still promoted. All other
    // statuses are left unchanged.
    super.applyReply(ni, data, existing);
    if (ni.status == NotificationInfo.NotificationStatus.NEW_SILENT) {
      ni.status = NotificationInfo.NotificationStatus.NEW;
    }
  }
}
