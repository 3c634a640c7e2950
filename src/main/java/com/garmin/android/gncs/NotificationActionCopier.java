package com.garmin.android.gncs;

import com.garmin.health.NotificationAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies notification actions one by one, so changing a copy leaves the original list's actions
 * untouched.
 */
public final class NotificationActionCopier {
    private NotificationActionCopier() {
    }

    public static List<NotificationAction> copyAll(List<NotificationAction> actions) {
        final List<NotificationAction> copies = new ArrayList<>(actions.size());
        for (NotificationAction action : actions) {
            copies.add(new NotificationAction(action.id, action.title, action.requiresInput, action.actionType, action.dismissAction));
        }
        return copies;
    }
}
