/*
 * Formats incoming-call notifications with exactly two active actions by marking the first
 * positive and the second negative. Any other notification goes to the parent formatter.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.android.gncs.NotificationInfo;

import java.util.List;

public class IncomingCallNotificationHandler extends AndroidNotificationFormatter {

    @Override
    public void applyInfo(@Annotations.NonNull Context context, @Annotations.NonNull NotificationInfo notificationInfo) {
        if(notificationInfo.type != NotificationInfo.NotificationCategory.INCOMING_CALL) {
            super.applyInfo(context, notificationInfo);
            return;
        }

        List<NotificationAction> actions = notificationInfo.getActiveActions();
        // The priority and importance fields are set to 0 and 1 and then reused as list indexes.
        // The first action's title becomes tickerText, and the second's becomes category.
        if(actions.size() == 2) {
            notificationInfo.priority = 0;
            notificationInfo.tickerText = actions.get(notificationInfo.priority).title;
            actions.get(notificationInfo.priority).actionType = NotificationAction.ActionType.POSITIVE;

            notificationInfo.importance = 1;
            notificationInfo.category = actions.get(notificationInfo.importance).title;
            actions.get(notificationInfo.importance).actionType = NotificationAction.ActionType.NEGATIVE;
        } else {
            super.applyInfo(context, notificationInfo);
        }
    }
}
