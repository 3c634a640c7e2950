/*
 * Stores one notification's state as a Room row in the notification_info table, keyed by rowKey,
 * with public mutable fields holding text, package, channel, timing and flag values. The helper
 * methods derive status checks from status and from bit tests on flags. They also build string
 * keys from a notification key and package name, and delegate matching between two rows to
 * NotificationMatcher.
 */
package com.garmin.android.gncs;

import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.garmin.health.NotificationAction;
import com.garmin.health.NotificationMatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Room entity holding the state of a notification.
 */
@Entity(tableName = NotificationInfo.TABLE_NAME)
public class NotificationInfo {
    public static final String TABLE_NAME = "notification_info";
    public NotificationStatus status = NotificationStatus.NEW;
    public long statusTimestamp = 0L;
    @Ignore
    public boolean isOngoingFlag = false;
    public long id = 0;
    public String title = "";
    public String text = "";
    public String subText = "";
    public String tickerText = "";
    public String category = "";
    public String groupKey = "";
    /**
     * Primary key; it must be non-null, and two rows with the same value collide.
     */
    @PrimaryKey
    @NonNull
    public String rowKey = "";
    public long lastSeen = -1L;

    public String notificationKey = "";
    public String packageName = "";

    public String channelId = "";
    public NotificationCategory type = NotificationCategory.OTHER;
    public long postedAt = 0L;
    public long removedAt = 0L;

    public int priority = -1;

    public int importance = -1;
    public int flags = 0;
    public int visibility = 0;
    public int interruptionFilter = 0;
    public String summary = "";
    public int sourceType = 0;
    public int badgeCount = 0;
    public int state = 0;
    public boolean isLocal = false;

    public String ticker = "";
    public boolean isProcessed = false;
    public List<NotificationAction> actions = new ArrayList<>();
    public List<Uri> imageUris = new ArrayList<>();

    @NonNull
    public static String buildKey(@Nullable final String notificationKey, @NonNull final String packageName) {
        // Joins the two parts with a colon; for example, key k1 and package com.example give
        // k1:com.example. A null notification key becomes the text null.
        return notificationKey + ":" + packageName;
    }

    @NonNull
    public static String buildKeyFor(NotificationInfo notificationInfo) {
        return buildKey(notificationInfo.notificationKey, notificationInfo.packageName);
    }

    public boolean isSameAs(@Nullable final NotificationInfo other) {
        return isSameAs(other, true);
    }

    @NonNull
    public List<NotificationAction> getActiveActions() {
        List<NotificationAction> activeActions = new ArrayList<>();

        // Only actions that need no user input count as active; a null or empty list yields an
        // empty result.
        if (actions != null && !actions.isEmpty()) {
            for (NotificationAction action : actions) {
                if (!action.requiresInput) {
                    activeActions.add(action);
                }
            }
        }

        return activeActions;
    }

    /**
     * A null other is never the same; otherwise NotificationMatcher decides, with useTimestamp
     * passed through. The one-argument overload uses true.
     */
    public boolean isSameAs(@Nullable final NotificationInfo other, final boolean useTimestamp) {
        boolean isSame = other != null;

        if (isSame) {
            isSame = NotificationMatcher.matchNotifications(this, other, useTimestamp);
        }

        return isSame;
    }

    public int getImageCount() {
        return imageUris.size();
    }

    /**
     * whether or not this status includes either: a new or updated notification
     */
    public boolean isNewOrUpdated() {
        return status == NotificationStatus.NEW || status == NotificationStatus.NEW_SILENT || status == NotificationStatus.UPDATED;
    }

    public boolean isVisible() {
        // Visible only when neither bit 0x2 nor bit 0x20 is set: flags 0x0 gives true, while 0x2
        // or 0x22 gives false. Bit 0x2 is the same one isOngoing tests.
        return (flags & 2) == 0 && (flags & 0x20) == 0;
    }

    public boolean isDismissed() {
        return status == NotificationStatus.DISMISSED;
    }

    public boolean hasChannelId() {
        return !TextUtils.isEmpty(channelId);
    }

    public boolean hasInlineReply() {
        // Comparing with 512 is the same as testing that bit 0x200 is set. For example, a channel
        // id plus flags 0x201 gives true, and an empty channel id gives false whatever the flags.
        return hasChannelId() && (flags & 0x200) == 512;
    }

    public boolean isOngoing() {
        return (flags & 2) != 0;
    }

    public boolean isActiveState() {
        return state == 1;
    }

    public boolean isRemoved() {
        return this.status == NotificationStatus.REMOVED;
    }

    /**
     * True for NEW, NEW_SILENT or UPDATED rows not yet marked processed.
     */
    public boolean needsDelivery() {
        return isNewOrUpdated() && !isProcessed;
    }

    /**
     * Each category carries an explicit byte id, here 0 to 12 in declaration order.
     */
    public enum NotificationCategory {
        OTHER((byte) 0), INCOMING_CALL((byte) 1), MISSED_CALL((byte) 2), VOICEMAIL((byte) 3),
        SOCIAL((byte) 4), SCHEDULE((byte) 5), EMAIL((byte) 6), NEWS((byte) 7), HEALTH_AND_FITNESS((byte) 8),
        BUSINESS_AND_FINANCE((byte) 9), LOCATION((byte) 10), ENTERTAINMENT((byte) 11), SMS((byte) 12);

        public final byte id;

        NotificationCategory(final byte id) {
            this.id = id;
        }
    }

    public enum NotificationStatus {NEW, NEW_SILENT, UPDATED, DISMISSED, REMOVED, DNS}
}
