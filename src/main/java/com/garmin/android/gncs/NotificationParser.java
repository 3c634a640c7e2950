/*
 * Turns a StatusBarNotification into a NotificationPayload. It builds a fresh NotificationInfo
 * from the notification's fields and extras, carries over the cache id and row key of any cached
 * entry with the same key, and collects both the regular and the wearable actions. The payload
 * holds both the new info and the cached one. It is handed to a data mapper chosen by the posting
 * app's version code, which may change the payload in place before it is returned. Each private
 * helper reads one aspect of the notification and logs what it found.
 */
package com.garmin.android.gncs;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.health.AbstractDataMapper;
import com.garmin.health.AppLog;
import com.garmin.health.NotificationAction;
import com.garmin.health.NotificationPayload;
import com.garmin.health.NotificationSettings;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Parses out the essential information from the android notification received.
 **/
class NotificationParser {

    public NotificationParser() {}

    @SuppressLint("ObsoleteSdkInt")
    @NonNull
    public static NotificationPayload parse(@NonNull Context context, @NonNull StatusBarNotification statusBarNotification) {

        // The cache key combines the system notification key with the package, so it matches
        // entries stored for earlier posts of the same notification.
        String notificationKey = NotificationInfo.buildKey(statusBarNotification.getKey(), statusBarNotification.getPackageName());

        NotificationInfo cached = CacheManager.INSTANCE.getByCacheKey(notificationKey);

        NotificationInfo notificationInfo = new NotificationInfo();

        notificationInfo.packageName = emptyIfNull(statusBarNotification.getPackageName());
        notificationInfo.postedAt = statusBarNotification.getPostTime();

        // Reusing the cached id and row key keeps an updated notification tied to its existing
        // cache row. Without a cached entry both stay at their defaults for the manager to fill.
        if (cached != null){
            notificationInfo.lastSeen = cached.lastSeen;
            notificationInfo.rowKey = emptyIfNull(cached.rowKey);
        }

        Notification notification = statusBarNotification.getNotification();

        // Set the flags/priority on the notification info using the notification data.
        notificationInfo.flags = notification.flags;
        notificationInfo.badgeCount = notification.number;
        notificationInfo.sourceType = notification.priority;
        // A post time of zero falls back to the notification's own when timestamp.
        if (notificationInfo.postedAt == 0)
            notificationInfo.postedAt = notification.when;

        // Fall back to the group key, then to the override group key, when the notification has no group.
        notificationInfo.notificationKey = emptyIfNull(statusBarNotification.getKey());
        notificationInfo.channelId = emptyIfNull(notification.getGroup());
        if (TextUtils.isEmpty(notificationInfo.channelId))
            notificationInfo.channelId = emptyIfNull(statusBarNotification.getGroupKey());

        if (TextUtils.isEmpty(notificationInfo.channelId))
            notificationInfo.channelId = emptyIfNull(statusBarNotification.getOverrideGroupKey());

        // The category string is stored in summary, and an absent category becomes empty.
        notificationInfo.summary = emptyIfNull(notification.category);

        // Set the category based on the package, the category string and the group
        notificationInfo.type = NotificationSettings.getInstance().resolveNotificationType(context, notificationInfo.packageName, notification.category, notificationInfo.channelId);

        // Large icon or picture is set as bigPicture in case of BigPictureStyle
        notificationInfo.isLocal = hasLargeIcon(notification);

        // Set the progress as a bit flag. If the progress is indeterminate or there's a max value, send this information.
        // Otherwise, don't send anything.
        notificationInfo.state = getProgressFlag(notification.extras);

        // Conversation id of messaging style notifications
        notificationInfo.ticker = emptyIfNull(getConversationId(notification));

        // Whether the bubble suppresses the notification
        notificationInfo.isProcessed = isBubbleSuppressed(notification);

        // Both the freshly parsed info and the cached previous version travel in the payload,
        // together with the raw extras.
        NotificationPayload payload = new NotificationPayload(notificationInfo, cached, notification.extras, getActions(notification), getWearableActions(notification));

        // The mapper is picked from the context, the payload and the posting app's version code.
        // mapNotification then fills in or changes the payload before it is returned.
        AbstractDataMapper mapper = AbstractDataMapper.create(context, payload, AppLog.getVersionCode(context, payload.notificationInfo.packageName));

        mapper.mapNotification(context, payload);

        return payload;
    }

    @NonNull
    private static String emptyIfNull(@Nullable String s){
        if(s == null){
            return "";
        }else{
            return s;
        }
    }

    private static boolean hasLargeIcon(@NonNull Notification notification) {
        StringBuilder builder = new StringBuilder("MMS# GNCSNotificationParser.isLargeIconPresent ->");
        builder.append("\n");

        boolean returnValue = false;
        String style = notification.extras.getString(Notification.EXTRA_TEMPLATE);
        builder.append("Notification has style class : ").append(style);

        // Only BigPictureStyle notifications can return true, and only when the big large icon or
        // the picture extra is present. Any other style yields false.
        if (Objects.equals(style, Notification.BigPictureStyle.class.getName())) {
            builder.append("Style class matches ").append(Notification.BigPictureStyle.class.getName()).append("\n");

            if (notification.extras.get(Notification.EXTRA_LARGE_ICON_BIG) != null
                    || notification.extras.get(Notification.EXTRA_PICTURE) != null) {
                returnValue = true;
            }
        }

        AppLog.log(builder.append("Notification has largeIcon: ").append(returnValue).append("\n").toString());

        return returnValue;
    }

    @VisibleForTesting
    public static int getProgressFlag(Bundle notificationExtras) {

        boolean isIndeterminate = false;
        boolean hasProgressBar = false;

        // An empty extras bundle returns 0 at once, since neither flag has been set yet.
        if (notificationExtras.isEmpty())
            return ( !hasProgressBar || !isIndeterminate ) ? 0 : 1;

        isIndeterminate = notificationExtras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE, false);

        boolean hasProgressInt = notificationExtras.getInt(Notification.EXTRA_PROGRESS) != 0;
        // A missing max reads as -1, which counts as set. Example: progress 30 with max 100 gives
        // 1; progress 0 with max 100 gives 0; progress 30 with no max key gives 1; an
        // indeterminate bar gives 1 whatever the numbers.
        boolean hasProgressMaxInt = notificationExtras.getInt(Notification.EXTRA_PROGRESS_MAX, -1) != 0;

        if (isIndeterminate || (hasProgressInt && hasProgressMaxInt))
            hasProgressBar = true;

        return (!hasProgressBar && !isIndeterminate) ? 0 : 1;

    }

    @VisibleForTesting
    @NonNull
    public static List<NotificationAction> getActions(@NonNull Notification notification) {
        // Null or empty action arrays give an empty list without any parsing.
        if (notification.actions == null || notification.actions.length == 0)
            return Collections.emptyList();

        return parseActions(Arrays.asList(notification.actions));
    }

    @NonNull
    private static List<NotificationAction> getWearableActions(@NonNull Notification notification){
        // Any throwable while reading wearable actions is logged and turned into an empty list, so
        // parsing of the rest of the notification continues.
        try {
            Notification.WearableExtender extender = new Notification.WearableExtender(notification);
            List<Notification.Action> wActions = extender.getActions();
            return wActions == null || wActions.isEmpty() ? Collections.emptyList() : parseActions(wActions);
        }catch (Throwable t){
            AppLog.log("exception handling wearable actions");
            return Collections.emptyList();
        }
    }

    @NonNull
    private static List<NotificationAction> parseActions(@NonNull List<Notification.Action> actions) {
        List<NotificationAction> parsedActions = new ArrayList<>(actions.size());

        int i = 0;
        for (Notification.Action action : actions){
            // Untitled actions are skipped without using up an index, so ids stay contiguous.
            // Example: for actions [untitled, Reply, Archive], Reply gets 0 and Archive gets 1.
            if (action.title == null || action.title.toString().isEmpty())
                continue;
            boolean isRemoteActionInput = false;
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            if (remoteInputs != null) {
                for (RemoteInput remoteInput : remoteInputs) {
                    // An action counts as accepting input when any of its remote inputs allows
                    // free-form text. Inputs that allow only fixed choices do not count.
                    if (remoteInput.getAllowFreeFormInput()) {
                        isRemoteActionInput = true;
                        break;
                    }
                }
            }
            parsedActions.add(new NotificationAction(i++, action.title.toString(), isRemoteActionInput));
        }
        return parsedActions;
    }

    private static String getConversationId(@NonNull Notification notification){
        StringBuilder builder = new StringBuilder("CONV# GNCSNotificationParser.populateConversationId ->");
        builder.append("\n");
        String shortcutId = "";

        String style = notification.extras.getString(Notification.EXTRA_TEMPLATE);
        builder.append("Notification has style class : ").append(style).append("\n");

        // Only MessagingStyle notifications use their shortcut id as the conversation id. Other
        // styles, or a null shortcut id, yield an empty string.
        if (Objects.equals(style, Notification.MessagingStyle.class.getName())) {

            builder.append("Style class matches ").append(Notification.MessagingStyle.class.getName()).append("\n");
            builder.append("SDK is >= Build.VERSION_CODES.O").append("\n");

            shortcutId = notification.getShortcutId() == null ? "" : notification.getShortcutId();
        }

        AppLog.log(builder.append("Conversation id populated as ->").append(shortcutId).append("\n").toString());

        return shortcutId;

    }

    private static boolean isBubbleSuppressed(@NonNull Notification notification) {
        StringBuilder builder = new StringBuilder("GNCSNotificationParser.shouldSuppressBubbleNotification ->").append("\n");
        boolean returnValue = false;
        // Bubble metadata is read only on API 29 and above. Earlier versions, and notifications
        // without metadata, report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Notification.BubbleMetadata bubbleMetadata = notification.getBubbleMetadata();
            if (bubbleMetadata != null)
                returnValue = bubbleMetadata.isNotificationSuppressed();
        }
        AppLog.log(builder.append("Is Notification Suppressed : ").append(returnValue).toString());
        return returnValue;
    }

}
