/*
 * Bridges Android notification events to connected devices using ANCS-style messages. Posted,
 * updated and removed notifications reported by the GNCS listener become queue entries on a shared
 * queue. A single QueueThread drains that queue and sends each entry to every subscribed device
 * through the current DataChannelListener. Inbound device requests enter through handleMessage,
 * which dispatches on the first byte to attribute lookups, whose replies go back through the
 * transport's onReceive, or to action callbacks on the registered listeners. The subscriptions map
 * is also the lock for subscriptions, pending capabilities and the queue thread: subscribe starts
 * the thread when none exists, and the last unsubscribe stops it.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;

import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.android.gncs.GNCSListenerServiceConfig;
import com.garmin.android.gncs.GncsNotificationManager;
import com.garmin.android.gncs.GncsUtils;
import com.garmin.android.gncs.NotificationInfo;
import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.health.AncsMessage.ActionId;
import com.garmin.health.AncsMessage.AppAttributeId;
import com.garmin.health.AncsMessage.CategoryId;
import com.garmin.health.AncsMessage.CommandId;
import com.garmin.health.AncsMessage.EventFlag;
import com.garmin.health.AncsMessage.EventId;
import com.garmin.health.AncsMessage.NotificationFeatureFlag;
import com.garmin.health.MediaResponse.MediaResponseStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class AncsMessageManager {
    /**
     * Shared between producers (GNCS callbacks, the subscribe-time replay and removal notices) and
     * the single QueueThread consumer.
     */
    @VisibleForTesting final ANCSNotificationSourceQueue notificationQueue = new ANCSNotificationSourceQueue();
    @Nullable private MediaRequestCallback mediaRequestCallback;
    /**
     * Keyed by device MAC address and guarded by synchronizing on the map itself. Entries are
     * replaced with new DeviceSubscription objects rather than changed in place.
     */
    @NonNull private final Map<String, DeviceSubscription> subscriptions = new HashMap<>();
    /**
     * Holds the last capability list given to updateDeviceCapabilities for each MAC, even before
     * that device subscribes, so subscribe can merge it in later. unsubscribe leaves these entries
     * in place.
     */
    @NonNull private final Map<String, List<SyncTaskType>> pendingCapabilities = new HashMap<>();
    /**
     * Created by subscribe when null and cleared by unsubscribe once no subscriptions remain; both
     * accesses happen under the subscriptions lock.
     */
    @Nullable private QueueThread queueThread;
    /**
     * One transport serves every device, and each subscribe overwrites it with the newest
     * listener. It is volatile so the queue thread and the request handlers see the latest value
     * without locking.
     */
    @VisibleForTesting @Nullable volatile DataChannelListener transport;
    /**
     * Copy-on-write, so the action handlers can iterate while other threads add or remove
     * listeners; adding the same listener twice keeps one copy.
     */
    @NonNull private final Set<NotificationListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Registered on every subscribe and unregistered when the last device unsubscribes; it turns
     * GNCS events into queue entries.
     */
    @NonNull private final GncsListener gncsListener = new GncsListener() {
        @Override
        public void onNotificationRemoved(@NonNull final NotificationInfo notification) {
            // lastSeen is used as the notification id on the wire, so the removal matches the id
            // sent when the notification was added.
            sendNotificationRemoved(notification.lastSeen, notification.packageName);
        }

        @Override
        public void onNotificationPosted(@NonNull final NotificationInfo notification) {
            // Live events are not forced silent, so their alert flags come from the notification's
            // own fields in calculateEventFlags.
            enqueueNotification(notification, EventId.NOTIFICATION_ADDED, false);
        }

        @Override
        public void onNotificationUpdated(@NonNull final NotificationInfo notification) {
            enqueueNotification(notification, EventId.NOTIFICATION_MODIFIED, false);
        }
    };

    /**
     * Private, so instances come only from the factory bound in AncsManagerProvider.
     */
    private AncsMessageManager() {}

    /**
     * Reads the volatile field once, so a concurrent change between the null check and the call
     * cannot cause a NullPointerException. Replies are dropped when no transport is set. Replies
     * use onReceive, while queued events use onSend.
     */
    private void sendToTransport(@NonNull final byte[] payload, final String macAddress) {
        final DataChannelListener currentTransport = transport;
        if(currentTransport != null) currentTransport.onReceive(payload, macAddress);
    }

    public void setMediaRequestCallback(@NonNull MediaRequestCallback mediaRequestCallback) {
        this.mediaRequestCallback = mediaRequestCallback;
    }

    public void clearMediaRequestCallback() {
        this.mediaRequestCallback = null;
    }

    public void addListener(@NonNull NotificationListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(@NonNull NotificationListener listener) {
        this.listeners.remove(listener);
    }

    public interface NotificationListener {
        void onNotificationAction(@NonNull NotificationInfo notification, boolean isPositiveAction);

        void onAndroidAction(@NonNull NotificationInfo notification, int actionId, @Nullable String actionData);
    }

    /**
     * Replays every cached notification when a device subscribes. Active ones are always forced
     * silent so the device does not alert again for old notifications, and removed ones are sent
     * as removals.
     */
    private void sendExistingNotifications() {
        AppLog.logDebug("ANCSMessageManager.sendExistingNotifications -> BEGIN");
        List<NotificationInfo> all = CacheManager.INSTANCE.getAllNotifications();

        notifications_loop:
        for (NotificationInfo notification : all) {

            AppLog.logDebug("ANCSMessageManager.sendExistingNotifications -> processing notification from [" + notification.packageName + "] with status " + notification.status);

            switch (notification.status) {
                case NEW:
                case NEW_SILENT:
                case UPDATED:
                    // An inline-reply notification is skipped if any cached notification without
                    // inline reply has the same channelId, whatever that other notification's
                    // status. For example, two notifications on channel "chat", one with inline
                    // reply and one without, send only the one without.
                    if(notification.hasInlineReply()) {
                        for (NotificationInfo compare : all) {
                            if(!compare.hasInlineReply()) {
                                if(TextUtils.equals(compare.channelId, notification.channelId)) {
                                    // there is a notification in the same channel without inline reply - don't report this one
                                    continue notifications_loop;
                                }
                            }
                        }
                    }

                    enqueueNotification(notification, EventId.NOTIFICATION_ADDED, true);
                    break;
                case REMOVED:
                    sendNotificationRemoved(notification.lastSeen, notification.packageName);
                    break;
            }
        }

        // Remove those values which are one minute older than now
        CacheManager.INSTANCE.removeById(System.currentTimeMillis() - (1000 * 60));
        AppLog.logDebug("ANCSMessageManager.sendExistingNotifications -> END");
    }

    public void unsubscribe(String macAddress) {
        AppLog.logDebug("ANCSMessageManager.unsubscribe(" + macAddress + ")");
        synchronized (subscriptions) {
        // Removing a MAC that was never subscribed changes nothing, but it still leads to teardown
        // if the map is empty.
        subscriptions.remove(macAddress);
        if (subscriptions.isEmpty()) {
            final GncsNotificationManager publicationManager = ServiceRegistry.get(GncsNotificationManager.class);
            publicationManager.unregisterListener(gncsListener);

            if(queueThread != null) {
                try {
                    AppLog.logDebug("ANCSMessageManager -> 0 active remote devices, shutting down queue thread...");
                    queueThread.shutdown();
                } finally {
                    queueThread = null;
                }
            }
        }
        }
    }

    @AnyThread
    public void subscribe(
            @NonNull String macAddress,
            @NonNull List<SyncTaskType> capabilities,
            @NonNull DataChannelListener dataChannelListener) {
        String methodTag = "ANCSMessageManager.subscribe(" + macAddress + ")";
        AppLog.logDebug(methodTag);

        // Set before any lock is taken. Because one transport serves all devices, the most recent
        // subscriber's listener wins.
        transport = dataChannelListener;

        synchronized (subscriptions) {
            // Pending capabilities are merged with the given ones. For example, subscribing with
            // {A} after updateDeviceCapabilities gave {B} stores {A, B}; a duplicate appears once
            // because a set is used.
            final List<SyncTaskType> savedPendingCaps = pendingCapabilities.get(macAddress);
            Set<SyncTaskType> combined = new HashSet<>(capabilities);
            if(savedPendingCaps != null) {
                combined.addAll(savedPendingCaps);
            }
            subscriptions.put(macAddress, new DeviceSubscription(macAddress, combined));
        }

        final GncsNotificationManager publicationManager = ServiceRegistry.get(GncsNotificationManager.class);
        publicationManager.registerListener(gncsListener);

        synchronized (subscriptions) {
            // This check runs under the lock, so only one queue thread exists however many devices
            // subscribe. It pauses 100 ms after each entry it delivers.
            if (queueThread == null) {
                queueThread = new QueueThread(100L);
                queueThread.start();
                methodTag = methodTag + "\n * queueThread started w/ 100ms dequeue rate";
            }
        }

        // Existing notifications are replayed and missing permissions requested only when
        // smart notifications are enabled (SmartNotificationsConfig.isEnabled).
        if (SmartNotificationsConfig.getInstance().isEnabled()) {
            AppLog.logDebug(methodTag);
            sendExistingNotifications();
            final GNCSListenerServiceConfig config = GNCSListenerService.getConfig();
            if (config != null) PermissionUtilKt.requestMissingPermissions(config.getAppContext());
        } else {
            AppLog.logDebug(methodTag);
        }
    }

    /**
     * Returns null when there is no transport or no GNCS config; otherwise it returns whatever
     * handleMediaRequest builds.
     */
    public MediaResponse processMediaRequest(@NonNull GNCSMediaRequest mediaRequest, @NonNull String macAddress){
        AppLog.logDebug("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> {" + mediaRequest + "}");
        if (transport == null) {
            AppLog.logDebug("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> transport is null");
            return null;
        }

        final GNCSListenerServiceConfig config = GNCSListenerService.getConfig();
        if (config == null) {
            AppLog.logDebug("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> GNCSListenerServiceConfig is null");
            return null;
        }

        return handleMediaRequest(
                config.getAppContext(),
                mediaRequest,
                macAddress);
    }

    /**
     * Parses the request and fills only DISPLAY_NAME attributes with the app's display name; other
     * attributes keep the values set during parsing. Any exception is logged and no reply is sent.
     */
    private void handleAppAttributes(@NonNull Context context, @NonNull byte[] dataSource, String macAddress) {
        try {
            final AncsGetAppAttributesRequest request = new AncsGetAppAttributesRequest(dataSource);

            for (AppAttribute attribute : request.attributes) {
                if (AppAttributeId.DISPLAY_NAME == attribute.appAttributeId) {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    attribute.setValue(GncsUtils.getAppName(context, request.appIdentifier).getBytes());
                }
            }

            AppLog.logDebug("ANCSMessageManager.handleAppAttributes [" + request.appIdentifier + "] -> sending attributes data source");
            AppAttributesResponse response = new AppAttributesResponse(
                    request.appIdentifier,
                    request.attributes);
            response.execute();

            sendToTransport(response.toBytes(), macAddress);
        } catch (Exception e) {
            AppLog.logError("ANCSMessageManager.handleAppAttributes -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
        }
    }

    @VisibleForTesting
    public void handleNotificationAttributes(@NonNull byte[] dataSource, String macAddress) {
        try {
            final NotificationAttributesRequest request = new NotificationAttributesRequest(dataSource);
            final NotificationInfo notification = CacheManager.INSTANCE.getById(request.notificationId);

            if (notification == null || !notification.isNewOrUpdated()) {
                sendNotificationRemoved(request.notificationId, "");
                return;
            }

            for (NotificationAttribute attribute : request.attributes) {
                switch (attribute.attributeId) {
                    case APP_IDENTIFIER:
                        attribute.setValue(notification.packageName.getBytes());
                        break;
                    case ACTIONS:
                        // Build the list of actions for this notification
                        final List<AncsNotificationAction> ancsActions;
                        if (notification.actions != null && notification.actions.size() > 0) {
                            // The capacity is only a size hint; the loop below enforces the real
                            // limit.
                            ancsActions = new ArrayList<>(Math.min(attribute.maxActions, notification.actions.size()));

                            for (NotificationAction action: notification.actions) {
                                // actions needing input are skipped for no-reply packages or when bit 0 of the action flags is clear
                                if (action.requiresInput && (SmartNotificationsConfig.getInstance().isNoReplyPackage(notification.packageName) || (attribute.actionFlags & 1) == 0)) {
                                    continue;
                                }
                                ancsActions.add(AncsUtil.toAncsAction(action, attribute.maxLength));
                                // Stops once maxActions eligible actions are collected. For
                                // example, with maxActions 2 and three eligible actions, only the
                                // first two in list order are sent.
                                if (ancsActions.size() >= attribute.maxActions) break;
                            }
                        } else {
                            ancsActions = Collections.emptyList();
                        }

                        // convert ancsActions to raw bytes
                        attribute.setValue(new ActionsAttribute(attribute.maxActions, ancsActions).toBytes());
                        break;
                    case PHONE_NUMBER:
                        attribute.setValue(notification.groupKey.getBytes());
                        break;
                    case CONVERSATION_ID:
                        attribute.setValue(notification.ticker.getBytes());
                        break;
                    case MESSAGE:
                        // The body is subText and the subtitle text (the DAO's message and subTitle columns).
                        attribute.setValue(notification.subText.getBytes());
                        break;
                    case DATE:
                        // A zero removedAt yields an empty value. Otherwise the time is formatted
                        // in the device's local time zone as eight date digits, a literal T and
                        // six time digits.
                        if (notification.removedAt != 0) {
                            attribute.setValue(new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date(notification.removedAt)).getBytes());
                        } else {
                            attribute.setValue(new byte[0]);
                        }
                        break;
                    case TITLE:
                        attribute.setValue(notification.title.getBytes());
                        break;
                    case NEGATIVE_ACTION_LABEL:
                        attribute.setValue(notification.category.getBytes());
                        break;
                    case POSITIVE_ACTION_LABEL:
                        attribute.setValue(notification.tickerText.getBytes());
                        break;
                    case MESSAGE_SIZE:
                        // The value is the decimal character count of subText, not its byte count;
                        // for example, "Hello" gives "5".
                        attribute.setValue(Integer.toString(notification.subText.length()).getBytes());
                        break;
                    case SUBTITLE:
                        attribute.setValue(notification.text.getBytes());
                        break;
                    case MEDIA_OBJECT_COUNT:
                        int mediaCount = notification.getImageCount();

                        // A local notification with no images reports one media object. This
                        // matches handleMediaRequest, which fetches an image through the callback
                        // for local notifications without image URIs.
                        if(notification.getImageCount() == 0 && notification.isLocal) {
                            mediaCount = 1;
                        }
                        AppLog.logDebug("MMS# ANCSMessageManager.handleNotificationAttributes [" + notification.packageName + "] -> setting 'MEDIA_OBJECT_COUNT' as " + mediaCount);
                        attribute.setValue(Integer.toString(mediaCount).getBytes());
                        break;
                }
            }

            AppLog.logDebug("ANCSMessageManager.handleNotificationAttributes [" + notification.packageName + "] -> sending attributes data source");
            // The response echoes the request's notification id together with the attributes
            // filled above.
            final AncsNotificationAttributesResponse response = new AncsNotificationAttributesResponse(request.notificationId, request.attributes);
            response.execute();

            sendToTransport(response.toBytes(), macAddress);
        } catch (Exception e) {
            AppLog.logError("ANCSMessageManager.handleNotificationAttributes -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
        }
    }

    @VisibleForTesting
    public MediaResponse handleMediaRequest(
            @NonNull Context context,
            @NonNull GNCSMediaRequest getMediaInfoRequest,
            @NonNull String macAddress) {

        String tagForLogs = "MMS# ANCSMessageManager.handleMediaRequest[" + macAddress + "] -> ";

        AppLog.logDebug(tagForLogs
                + "Trying to retrieve image for notification["
                + getMediaInfoRequest.getNotificationId() + "] at index: "
                + getMediaInfoRequest.getIndex());

        MediaResponse mediaResponse = new MediaResponse(
                getMediaInfoRequest.getNotificationId(),
                getMediaInfoRequest.getIndex());
        byte[] imageData = null;
        try {
            NotificationInfo notificationInfo = CacheManager.INSTANCE.getById(getMediaInfoRequest.getNotificationId());
            if (notificationInfo != null && notificationInfo.isNewOrUpdated()) {
                // This branch needs a callback set through setMediaRequestCallback.
                if(notificationInfo.imageUris.isEmpty() && notificationInfo.isLocal) {
                    AppLog.logDebug(tagForLogs + " No images found for notification. LargeIcon present , fetching largeIcon.");
                    imageData = mediaRequestCallback.getMediaBytes(notificationInfo, getMediaInfoRequest);
                } else if (notificationInfo.getImageCount() > 0 && getMediaInfoRequest.getIndex() >= notificationInfo.imageUris.size()) {
                    AppLog.logDebug(tagForLogs + " No images found for notification at index " + getMediaInfoRequest.getIndex() + ". Responding with INVALID_INDEX");
                    mediaResponse.setStatus(MediaResponseStatus.INVALID_INDEX);
                } else {
                    imageData = GncsUtils.loadMediaBytes(context, notificationInfo.imageUris.get(getMediaInfoRequest.getIndex()), getMediaInfoRequest);
                }
            } else {
                AppLog.logDebug(tagForLogs + " Notification does not exist or not active any more. Responding with INVALID_UID");
                mediaResponse.setStatus(MediaResponseStatus.INVALID_UID);
            }
            // Any non-null image bytes mark the response SUCCESS and carry the requested media
            // type.
            if (imageData != null) {
                mediaResponse.setImageData(imageData);
                mediaResponse.setMediaType(getMediaInfoRequest.getMediaType());
                mediaResponse.setStatus(MediaResponseStatus.SUCCESS);
            } else {
                mediaResponse.setStatus(MediaResponseStatus.UNKNOWN);
            }
        } catch (Exception e) {
            // Exceptions from the lookup or the image loading are logged and end as UNKNOWN rather
            // than propagating.
            mediaResponse.setStatus(MediaResponseStatus.UNKNOWN);
            AppLog.logError(tagForLogs + (e.getMessage() != null ? e.getMessage() : ""), e);
        }
        return mediaResponse;
    }

    @AnyThread
    public void updateDeviceCapabilities(@NonNull String macAddress, @NonNull List<SyncTaskType> scheduledCapabilities) {
        synchronized (subscriptions) {
            final DeviceSubscription existing = subscriptions.get(macAddress);
            this.pendingCapabilities.put(macAddress, scheduledCapabilities);
            if(existing != null) {
                Set<SyncTaskType> combined = new HashSet<>(scheduledCapabilities.size() + existing.capabilities.size());
                combined.addAll(scheduledCapabilities);
                combined.addAll(existing.capabilities);
                subscriptions.put(macAddress, new DeviceSubscription(macAddress, combined));
            }
        }
    }

    @AnyThread
    public void handleMessage(@NonNull byte[] dataSource, @NonNull String macAddress) {
        // Requests are ignored while no device has set a transport, and when the payload is empty,
        // because dataSource[0] below needs at least one byte.
        if (transport == null || dataSource.length == 0) return;

        GNCSListenerServiceConfig gncsListenerServiceConfig = GNCSListenerService.getConfig();
        if(gncsListenerServiceConfig == null) return;

        final CommandId commandId;
        try {
            // If fromId throws for a byte it does not recognize, the message is dropped without a
            // reply.
            commandId = CommandId.fromId(dataSource[0]);
        } catch (Exception e) {
            // unknown command id
            return;
        }

        switch (commandId) {
            case GET_NOTIFICATION_ATTRIBUTES:
                handleNotificationAttributes(dataSource, macAddress);
                break;
            case GET_APP_ATTRIBUTES:
                handleAppAttributes(gncsListenerServiceConfig.getAppContext(), dataSource, macAddress);
                break;
            case PERFORM_NOTIFICATION_ACTION:
                AppLog.logDebug("ANCSMessageManager.handleMessage -> handling 'perform notification action' request: " + Arrays.toString(dataSource) + " from device: [" + macAddress + "]");
                handlePerformNotificationAction(dataSource);
                break;
            case PERFORM_ANDROID_ACTION:
                AppLog.logDebug("ANCSMessageManager.handleMessage -> handling 'perform android action' request: " + Arrays.toString(dataSource) + " from device: [" + macAddress + "]");
                handlePerformAndroidAction(dataSource);
                break;
            default:
                break;
        }
    }

    @VisibleForTesting
    public void handlePerformNotificationAction(@NonNull byte[] dataSource) {
        try {
            final PerformNotificationAction action = new PerformNotificationAction(dataSource);
            final NotificationInfo notification = CacheManager.INSTANCE.getById(action.notificationUid);

            if (notification == null) {
                sendNotificationRemoved(action.notificationUid, "");
            } else if (!notification.isNewOrUpdated()) {
                sendNotificationRemoved(action.notificationUid, notification.packageName);
            } else {
                // Notification exists, send response to listeners
                for(NotificationListener listener : listeners) {
                    try {
                        // Each listener's exceptions are swallowed so that one failing listener
                        // does not stop the others from being called.
                        listener.onNotificationAction(notification, action.actionId == ActionId.POSITIVE);
                    } catch (Exception ignore) { }
                }
            }
        } catch (Exception e) {
            AppLog.logError("ANCSMessageManager.handlePerformNotificationAction -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
        }
    }

    @VisibleForTesting
    public void handlePerformAndroidAction(@NonNull byte[] dataSource) {
        try {
            final AncsPerformAndroidAction action = new AncsPerformAndroidAction(dataSource);
            final NotificationInfo notification = CacheManager.INSTANCE.getById(action.notificationId);

            if (notification == null || !notification.isNewOrUpdated()) {
                sendNotificationRemoved(action.notificationId, "");
            } else {
                // Notification exists, send response to listeners
                for(NotificationListener listener : listeners) {
                    try {
                        listener.onAndroidAction(notification, action.actionId, action.text);
                    } catch (Exception ignore) { }
                }
            }
        } catch (Exception e) {
            AppLog.logError("ANCSMessageManager.handlePerformAndroidAction -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
        }
    }

    /**
     * The count is the number of cached notifications of the same type. Ongoing notifications
     * are marked PROMOTED_TO_NEW_FROM_MODIFIED so the queue thread can send them as MODIFIED to
     * devices that support it.
     */
    private void enqueueNotification(@NonNull NotificationInfo notification, @NonNull EventId eventId, boolean forceSilent) {
        // Besides the flags, the entry carries the category mapped from the notification type, the
        // cache count for that type, lastSeen as the wire notification id, and feature flags
        // derived from interruptionFilter.
        final ANCSNotificationSourceQueue.NotificationEntry entry = new ANCSNotificationSourceQueue.NotificationEntry(
                new QueueEvent(eventId,
                        calculateEventFlags(notification, forceSilent),
                        AncsUtil.getCategoryForType(notification.type),
                        CacheManager.INSTANCE.countByType(notification.type),
                        notification.lastSeen,
                        NotificationFeatureFlag.fromFlags(notification.interruptionFilter)),
                notification.isOngoingFlag ?
                    Collections.singletonList(ANCSNotificationSourceQueue.NotificationEntry.NotificationFlag.PROMOTED_TO_NEW_FROM_MODIFIED)
                    : Collections.emptyList()
        );
        enqueueSource(entry, notification.packageName);
    }

    @VisibleForTesting
    @NonNull
    public static EnumSet<EventFlag> calculateEventFlags(@NonNull NotificationInfo notification, boolean forceSilent) {
        final EnumSet<EventFlag> flags;
        if (forceSilent) {
            AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
            flags = EnumSet.of(EventFlag.SILENT);
        } else if (notification.sourceType < 0) {
            AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with priority lower than DEFAULT");
            AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
            flags = EnumSet.of(EventFlag.SILENT);
        } else
            if ((notification.visibility & AncsMessage.EventFlag.SILENT.flag) != 0) {
                AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with EventFlagSilent flag set");
                AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
                flags = EnumSet.of(EventFlag.SILENT);
            } else
                if ((notification.visibility & EventFlag.PRE_EXISTING.flag) != 0) {
                    AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with EventFlagPreExisting flag set");
                    AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
            flags = EnumSet.of(EventFlag.SILENT);
        } else {
            if (!forceSilent) flags = EnumSet.of(EventFlag.IMPORTANT);
            else {
                AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
                flags = EnumSet.of(EventFlag.SILENT);
            }
        }

        // EnumSet.of returns a mutable set, so these additions change the set being returned.
        if (!TextUtils.isEmpty(notification.tickerText)) flags.add(EventFlag.POSITIVE_ACTION);
        if (!TextUtils.isEmpty(notification.category)) flags.add(EventFlag.NEGATIVE_ACTION);

        AppLog.logDebug("ANCSMessageManager.calculateEventTypeFlag -> calculated flags: " +flags);

        return flags;
    }

    /**
     * Removal notices are always silent, with category OTHER, count 0 and no feature flags. Only
     * the notification id matters to the receiver.
     */
    private void sendNotificationRemoved(long notificationId, String packageName) {
        final ANCSNotificationSourceQueue.NotificationEntry entry = new ANCSNotificationSourceQueue.NotificationEntry(
                new QueueEvent(
                        EventId.NOTIFICATION_REMOVED,
                        EnumSet.of(EventFlag.SILENT),
                        CategoryId.OTHER,
                        0,
                        notificationId,
                        NotificationFeatureFlag.fromFlags(0)),
                Collections.emptyList()
        );
        enqueueSource(entry, packageName);
    }

    /**
     * packageName is used only in the log line; the entry itself goes to the queue for
     * QueueThread.
     */
    private void enqueueSource(@NonNull ANCSNotificationSourceQueue.NotificationEntry queueSource, @NonNull String packageName) {
        final QueueEvent ancsNotification = queueSource.getNotification();

        AppLog.logDebug("ANCSMessageManager.sendGncsNotificationSource -> queuing" +
                " ID [" + ancsNotification.notificationId + "]" +
                ", [" + ancsNotification.eventId.name() + "]" +
                (queueSource.getFlags().isEmpty() ? "" : (", [" + ANCSNotificationSourceQueue.flagsToString(queueSource.getFlags()) + "]")) +
                (!TextUtils.isEmpty(packageName) ? (", [" + packageName + "]") : ""));
        notificationQueue.enqueue(queueSource);
    }

    /**
     * Pairs a MAC address with its capability set. updateDeviceCapabilities replaces the whole
     * object instead of changing the set.
     */
    public static class DeviceSubscription {
        @NonNull final String macAddress;
        @NonNull final Set<SyncTaskType> capabilities;
        public DeviceSubscription(@NonNull String macAddress, @NonNull Set<SyncTaskType> capabilities) {
            this.macAddress = macAddress;
            this.capabilities = capabilities;
        }
    }

    /**
     * The single consumer of notificationQueue. It sends each entry to every subscribed device and
     * paces sends by dequeueRateMillis.
     */
    public class QueueThread extends Thread {
        private final long dequeueRateMillis;
        /**
         * Set by shutdown before the interrupt, so the InterruptedException that follows is not
         * logged as an error.
         */
        private boolean stopped = false;

        public QueueThread(long dequeueRateInMills) {
            this.dequeueRateMillis = dequeueRateInMills;
        }

        public void shutdown() {
            this.stopped = true;
            this.interrupt();
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    // Waits up to 60 seconds. A timeout returns null, and the loop then goes round
                    // again to recheck the interrupt flag.
                    final ANCSNotificationSourceQueue.NotificationEntry next = notificationQueue.poll(1 * 60, TimeUnit.SECONDS);
                    if(isInterrupted()) return;
                    if(next == null) continue;

                    // Read the volatile transport once
                    DataChannelListener transport = AncsMessageManager.this.transport;
                    // With no transport, the entry has already been dequeued and is dropped.
                    if(transport == null) continue;

                    // Holds the subscriptions lock for the whole broadcast so the set of devices
                    // cannot change partway through one entry.
                    synchronized (subscriptions) {
                        for (DeviceSubscription subscription : subscriptions.values()) {
                            QueueEvent forSend = next.getNotification();
                            // Only entries for ongoing notifications carry
                            // PROMOTED_TO_NEW_FROM_MODIFIED. Devices with
                            // MODIFIED_NOTIFICATIONS_AFTER_ADDED receive them as
                            // NOTIFICATION_MODIFIED, and other devices get the event as it was
                            // queued.
                            if (subscription.capabilities.contains(SyncTaskType.MODIFIED_NOTIFICATIONS_AFTER_ADDED) && next.getFlags().contains(ANCSNotificationSourceQueue.NotificationEntry.NotificationFlag.PROMOTED_TO_NEW_FROM_MODIFIED)) {
                                AppLog.logDebug("ANCSMessageManager.QueueThread -> demoting notif back to MODIFIED");
                                forSend = new QueueEvent(EventId.NOTIFICATION_MODIFIED, forSend.flags, forSend.category, forSend.count, forSend.notificationId, forSend.featureFlag);
                            }
                            AppLog.logDebug("ANCSMessageManager.QueueThread -> sending notif ID [" + next.getNotification().notificationId + "] to [" + subscription.macAddress + "]");
                            transport.onSend(forSend.toBytes(), subscription.macAddress);
                        }
                    }

                    // The pause follows only delivered entries; timeouts and skipped entries loop
                    // without sleeping.
                    Thread.sleep( dequeueRateMillis );
                }
            } catch (InterruptedException e) {
                if(!stopped) AppLog.logError("ANCSMessageManager.QueueThread -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
            } catch (Exception e) {
                AppLog.logError("ANCSMessageManager.QueueThread -> " + (e.getMessage() != null ? e.getMessage() : ""), e);
            }
        }
    }

    /**
     * Binds the factory that supplies AncsMessageManager instances, since the constructor is
     * private.
     */
    public static class AncsManagerProvider extends DependencyModule {

        @Override
        public void configure() {
            bindFactory(AncsMessageManager.class, AncsMessageManager::new);
        }
    }

    /**
     * Consulted only for local notifications without image URIs; its bytes become the response's
     * image data.
     */
    public interface MediaRequestCallback {
        byte[] getMediaBytes (@NonNull NotificationInfo notificationInfo, @NonNull GNCSMediaRequest request);
    }
}
