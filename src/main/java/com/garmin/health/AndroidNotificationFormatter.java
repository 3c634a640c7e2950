/*
 * Adjusts notification details on their way through the mapper. Incoming calls get a fixed set of
 * three actions, and a reply puts a silent or updated notification back to NEW. When at least two
 * actions exist, their titles are copied into the ticker and category fields. resolveActionIndex
 * turns a positive or negative choice into an index that depends on how many actions exist.
 */
package com.garmin.health;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.gncs.NotificationInfo;

import java.util.ArrayList;

public class AndroidNotificationFormatter extends ConfigurableDataMapper {
    /**
     * With no actions the result is -1. With one action, positive picks index 0 and negative gets
     * -1. With two or more, positive is index 1 and negative is index 0, so count 3 with
     * isPositive true gives 1.
     */
    public static int resolveActionIndex(boolean isPositive, int count) {
        if (count <= 0) {
            return -1;
        } else if (count == 1) {
            return isPositive ? 0 : -1;
        } else {
            return isPositive ? 1 : 0;
        }
    }

    @Override
    public void applyReply(@NonNull NotificationInfo ni, @Nullable Bundle extras, @Nullable NotificationInfo existing) {
        super.applyReply(ni, extras, existing);
        // This runs after the parent has applied the reply, so it overrides any status the parent
        // set.
        if (ni.status == NotificationInfo.NotificationStatus.NEW_SILENT || ni.status == NotificationInfo.NotificationStatus.UPDATED) {
            ni.status = NotificationInfo.NotificationStatus.NEW;
        }
    }

    @Override
    public void applyEvent(@NonNull NotificationPayload pn, @NonNull NotificationInfo ni, @NonNull Context context) {
        if (ni.type == NotificationInfo.NotificationCategory.INCOMING_CALL) {
            // The ids are 96 for accept, 97 for decline and 95 for reply, and only reply passes
            // true. The method returns without calling super, so incoming calls skip the parent's
            // event handling entirely.
            ni.actions = new ArrayList(3);
            ni.actions.add(new NotificationAction(96, context.getString(R.string.accept_call), false, NotificationAction.ActionType.POSITIVE));
            ni.actions.add(new NotificationAction(97, context.getString(R.string.decline_call), false, NotificationAction.ActionType.NEGATIVE));
            ni.actions.add(new NotificationAction(95, context.getString(R.string.reply_call), true, NotificationAction.ActionType.NEUTRAL));
            ni.interruptionFilter |= AncsMessage.NotificationFeatureFlag.HAS_ANDROID_ACTIONS.flag;
            return;
        }
        super.applyEvent(pn, ni, context);
    }

    @Override
    public void applyInfo(@NonNull Context context, @NonNull NotificationInfo ni) {
        // Reading indices 0 and 1 needs at least two actions; with fewer, the notification is left
        // unchanged.
        if (ni.actions.size() < 2) {
            return;
        }
        ni.priority = 0;
        ni.tickerText = ni.actions.get(0).title;
        ni.importance = 1;
        ni.category = ni.actions.get(1).title;
    }
}
