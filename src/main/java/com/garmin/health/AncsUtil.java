/*
 * Translates notification data into ANCS form: a notification category is matched to an ANCS
 * category by numeric id, and a NotificationAction becomes an AncsNotificationAction carrying a
 * set of flags.
 */
package com.garmin.health;

import com.garmin.android.gncs.NotificationInfo;
import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

class AncsUtil {

    /**
     * Scans the CategoryId values for an equal id; a category with no match is logged at debug
     * level and mapped to OTHER.
     */
    @NonNull
    public static AncsMessage.CategoryId getCategoryForType(@NonNull NotificationInfo.NotificationCategory type) {
        for (AncsMessage.CategoryId category : AncsMessage.CategoryId.values()) {
            if (category.id == type.id) {
                return category;
            }
        }

        AppLog.logDebug("ANCSUtil.getCategoryForNotificationType -> unknown notification type: " + type + ", mapped to OTHER");
        return AncsMessage.CategoryId.OTHER;
    }

    @NonNull
    public static AncsNotificationAction toAncsAction(@NonNull NotificationAction action, int maxTitleLength) {
        // Flags are added independently, e.g. a POSITIVE action with dismissAction set gives
        // {POSITIVE_ACTION, DISMISS_ACTION}; action types other than POSITIVE and NEGATIVE add
        // neither of those two flags.
        final Set<AncsNotificationAction.ActionFlag> actionFlags = new HashSet<>();
        if (action.requiresInput) {
            actionFlags.add(AncsNotificationAction.ActionFlag.REQUEST_INPUT);
        }

        switch (action.actionType) {
            case POSITIVE:
                actionFlags.add(AncsNotificationAction.ActionFlag.POSITIVE_ACTION);
                break;
            case NEGATIVE:
                actionFlags.add(AncsNotificationAction.ActionFlag.NEGATIVE_ACTION);
                break;
            default:
                break;
        }

        if (action.dismissAction) {
            actionFlags.add(AncsNotificationAction.ActionFlag.DISMISS_ACTION);
        }

        // The id is narrowed to a byte, so an id of 300 becomes 44.
        return new AncsNotificationAction((byte) action.id, actionFlags, action.title, maxTitleLength);
    }

    public AncsUtil() {
    }
}
