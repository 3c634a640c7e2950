/*
 * Receives parsed notifications, gives each a cache id and row key, stores it through CacheManager
 * and forwards new or updated ones to every registered GncsListener. Removals reach the same
 * listeners through dispatchRemoved. postNotification decides, per status, whether to discard,
 * store silently or deliver. It also resolves group summaries against their children, so a summary
 * whose group still has members is dropped. Removal paths mark cache entries REMOVED or DISMISSED
 * before deleting them. The cache id counter is static and shared, and it is seeded from the
 * stored count whenever the registered factory constructs a manager.
 */
package com.garmin.android.gncs;

import android.os.Handler;
import android.text.TextUtils;

import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.health.AncsMessage;
import com.garmin.health.DependencyModule;
import com.garmin.health.ServiceRegistry;
import com.garmin.health.AppLog;
import com.garmin.health.GncsListener;
import com.garmin.health.NotificationSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps cached notifications up to date and hands them over to the registered listeners.
 */
public class GncsNotificationManager {
    private final static String logPrefix = "GNCSNotificationManager: ";
    /**
     * Counter shared by every instance and handed out through nextCacheId, so ids rise by one for
     * each notification that needs a new one.
     */
    private final static AtomicInteger nextCacheId = new AtomicInteger(0);

    /**
     * Copy-on-write so listeners can register or unregister while a post or removal loop is
     * iterating. The set ignores duplicates, which is why logging happens only when add or remove
     * actually changed it.
     */
    private @NonNull final Set<GncsListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Reseeds the static counter each time an instance is built. Example: with 5 stored
     * notifications the next cache id handed out becomes 6.
     */
    private GncsNotificationManager() {

        // Get the current number of stored notifications, assume this guarantees at least that many
        // cache row IDs have been used, and make that number the next cache row ID.
        nextCacheId.set(CacheManager.INSTANCE.countNotifications() + 1);

    }

    public void registerListener(GncsListener listener) {
        if (listeners.add(listener)) {
            log("registerListener -> " + listeners.size() + " listener" + (listeners.size() == 1 ? "" : "s"));
        }
    }

    public void unregisterListener(GncsListener listener) {
        if (listeners.remove(listener)) {
            log("unregisterListener -> " + listeners.size() + " listener" + (listeners.size() == 1 ? "" : "s"));
        }
    }

    /**
     * Stores a new or updated notification in the cache and hands it over to the listeners
     * when it has to be delivered.
     *
     * @param sbn notification to post
     * @param existing notification previously sent
     * @param handler handler used to delay incoming call notifications
     */
    public void postNotification(@NonNull final NotificationInfo sbn, @Nullable final NotificationInfo existing, @NonNull Handler handler) {
        log("postNotif -> cacheId [" + sbn.lastSeen
                + "], [" + sbn.packageName + "], ["
                + sbn.status.name() +
                "]");

        // Notifications that need no delivery are never kept in the cache. If the previous version
        // had been delivered, listeners are told it is gone before the cache entry is dropped.
        if (!sbn.needsDelivery()) {
            if (existing != null && existing.needsDelivery()) {
                dispatchRemoved(existing);
            }
            //Discard any other type of notification
            CacheManager.INSTANCE.removeNotification(sbn);
            return;
        }

        // For incoming calls
        if(sbn.type == NotificationInfo.NotificationCategory.INCOMING_CALL && !sbn.packageName.equals("com.garmin.gncs.phone.incoming")){
            // An incoming call from another app takes the group key of an active call notification
            // stored under the fixed incoming-call package, and that notification is removed. It
            // can also take the group key of an earlier call from the same package, so the calls
            // share one group.
            List<NotificationInfo> incomingCallNotifications = CacheManager.INSTANCE.getActiveNotificationsByType(NotificationInfo.NotificationCategory.INCOMING_CALL);

            if (incomingCallNotifications.size() > 0) {
                for(NotificationInfo notification : incomingCallNotifications){
                    if(notification.packageName.equals("com.garmin.gncs.phone.incoming")){
                        log("postNotif -> ["+sbn.packageName+"] removing unneeded incoming call notification because another app posted one");
                        sbn.groupKey = notification.groupKey;
                        ServiceRegistry.get(GncsNotificationManager.class).removeNotification(notification);
                    } else if (notification.packageName.equals(sbn.packageName)) {
                        sbn.groupKey = notification.groupKey;
                    }
                }
            }
        }

        boolean isNotificationNew = true;
        // An update keeps its identity but is flagged silent, and it is later reported through
        // onNotificationUpdated rather than onNotificationPosted.
        if(sbn.status == NotificationInfo.NotificationStatus.UPDATED){
            sbn.visibility = AncsMessage.EventFlag.SILENT.flag;
            isNotificationNew = false;
        }
        if(sbn.status == NotificationInfo.NotificationStatus.NEW ||
            sbn.status == NotificationInfo.NotificationStatus.NEW_SILENT){
            // A repost of a known notification reuses the earlier cache id and row key, so
            // listeners see the same item. Otherwise a fresh id is taken and a key is built for
            // it.
            if(existing != null){
                log("There is an existing notification . Taking cacheID [ " + existing.lastSeen + " ] from that ");
                sbn.lastSeen = existing.lastSeen;
                sbn.rowKey = existing.rowKey;
            }else{
                sbn.lastSeen = nextCacheId();
                sbn.rowKey = NotificationInfo.buildKeyFor(sbn);
            }
            // NEW is delivered as important and NEW_SILENT as silent.
            sbn.visibility = sbn.status == NotificationInfo.NotificationStatus.NEW?AncsMessage.EventFlag.IMPORTANT.flag:AncsMessage.EventFlag.SILENT.flag;
        }


        // A post time of zero or less is replaced by the current time before saving.
        if(sbn.postedAt <= 0) {
            sbn.postedAt = System.currentTimeMillis();
        }

        // Saved before the group checks below, which read the cache.
        saveNotification(sbn);

        //Check if the notification has a group. If it does, it may have to be deleted.
        if(sbn.hasChannelId()) {
            if(sbn.hasInlineReply()) {
                //This is a groupSummary notification.
                log("Notification ["+sbn.lastSeen+"] is a groupSummary.");

                //If the group has children, the summary is set as "dismissed" and not posted.
                if(CacheManager.INSTANCE.hasGroupMembers(sbn.channelId)){
                    //Do not change status if already set to DNS
                    if(sbn.status != NotificationInfo.NotificationStatus.DNS){
                        // A summary whose group still has members is marked dismissed, unless it
                        // is already DNS, and then dropped, so only its children reach listeners.
                        sbn.status = NotificationInfo.NotificationStatus.DISMISSED;
                        sbn.statusTimestamp = System.currentTimeMillis();
                    }
                    CacheManager.INSTANCE.removeNotification(sbn);
                    return;
                } else {
                    log("GroupSummary notification ["+sbn.lastSeen+"] has No Children.");
                    // A childless summary is kept only when it carries text or subtext. With
                    // neither, it is dropped the same way as a summary with children.
                    if(TextUtils.isEmpty(sbn.text) && TextUtils.isEmpty(sbn.subText)) {
                        log("GroupSummary notification ["+sbn.lastSeen+"] has empty subtitle ["+sbn.text+"]" + "  and empty content ["+sbn.subText+"].");
                        if(sbn.status != NotificationInfo.NotificationStatus.DNS){
                            log("Setting GroupSummary notification  ["+sbn.lastSeen+"] status as dismissed.");
                            sbn.status = NotificationInfo.NotificationStatus.DISMISSED;
                            sbn.statusTimestamp = System.currentTimeMillis();
                        }
                        CacheManager.INSTANCE.removeNotification(sbn);
                        return;
                    }
                    //Continue with the listener handling if this is a summary notification without children but with content
                    log("GroupSummary notification ["+sbn.lastSeen+"] has title ["+sbn.title+"], subtitle ["+sbn.text+"]" + "  and content ["+sbn.subText+"].");
                }
            } else {
                //Dismiss the summary of the group, if any
                NotificationInfo summary = CacheManager.INSTANCE.findFirstInGroup(sbn.channelId);
                // The first cached entry of the group is treated as its summary. A new child
                // removes it and tells listeners, so they do not keep both the summary and the
                // child.
                if(summary != null) {
                    if(summary.isNewOrUpdated()){
                        summary.status = NotificationInfo.NotificationStatus.DISMISSED;
                        summary.statusTimestamp = System.currentTimeMillis();
                    }
                    CacheManager.INSTANCE.removeNotification(summary);
                    dispatchRemoved(summary);
                }
            }
        }

        // Delivery needs a new or updated status and the settings' approval for this notification.
        // Otherwise an earlier version, if one exists, is withdrawn.
        if(sbn.isNewOrUpdated() && NotificationSettings.getInstance().shouldSendToDevice(sbn)){
            if(sbn.type == NotificationInfo.NotificationCategory.INCOMING_CALL && !sbn.packageName.equals("com.garmin.gncs.phone.incoming")){
                final boolean isNew = isNotificationNew;
                // Calls from other apps are delayed one second and then re-read from the cache by
                // row key. A call removed within that second is not delivered, and a replaced one
                // is delivered in its latest cached state.
                handler.postDelayed(() -> repostToListeners(sbn, isNew), 1000);
            }else {
                postToListeners(sbn, isNotificationNew);
            }
        }else if(existing != null){
            removeNotification(existing);
        }
    }

    private void postToListeners(NotificationInfo sbn, boolean isNewNotification) {
        if (listeners.size() == 0) {
            log("postToListeners -> no device has subscribed, cacheId [" + sbn.lastSeen
                        + "], [ GroupSummary: " + sbn.hasInlineReply() + " ], [" + sbn.packageName + "]");
        } else {
            for (GncsListener listener : listeners) {
                if(isNewNotification){
                    log("postToListeners -> NEW cacheId [" + sbn.lastSeen
                            + "], [ GroupSummary: " + sbn.hasInlineReply()
                            + " ], [" + sbn.packageName + "]");
                    listener.onNotificationPosted(sbn);
                }else{
                    log("postToListeners -> UPDATED cacheId [" + sbn.lastSeen
                            + "], [ GroupSummary: " + sbn.hasInlineReply()
                            + " ], [" + sbn.packageName + "]");
                    listener.onNotificationUpdated(sbn);
                }
            }
        }
    }

    /**
     * Only notifies listeners and does not touch the cache, so callers remove or update the cache
     * entry themselves.
     */
    public void dispatchRemoved(@NonNull NotificationInfo sbn) {

        if (listeners.size() == 0) {
            log("GNCSNotificationManager: removeFromListeners -> cacheId [" + sbn.lastSeen + "], [" + sbn.packageName
                    + "] (currently no subscribed devices)");
        } else {
            // Remove notification from listener
            for (GncsListener listener : this.listeners) {
                    listener.onNotificationRemoved(sbn);
            }

        }
    }

    /**
     * Returns the current value and then increments it atomically, so two calls never get the same
     * id.
     */
    private int nextCacheId() {
        return nextCacheId.getAndIncrement();
    }

    private void log(String text) {
        AppLog.log(logPrefix + text);
    }

    // Posts the cached copy of the notification, if it is still cached.
    private void repostToListeners(NotificationInfo notification, boolean isNewNotification) {
        // Looked up again because the delayed post may run after the notification was removed or
        // replaced. A missing entry means nothing is sent.
        NotificationInfo cached = CacheManager.INSTANCE.getByCacheKey(notification.rowKey);
        if (cached != null) {
            postToListeners(cached, isNewNotification);
        }
    }

    /**
     * Fills in defaults only where unset: a cache id of -1 gets the next id, an empty row key is
     * built, and a zero status timestamp becomes now. The entry is then written to the cache.
     */
    private void saveNotification(NotificationInfo ni){
        //If the cache id is not set, assign the next one.
        if(ni.lastSeen == -1L){
            ni.lastSeen = nextCacheId();
        }

        if(TextUtils.isEmpty(ni.rowKey)){
            ni.rowKey = NotificationInfo.buildKeyFor(ni);
        }

        if(ni.statusTimestamp == 0L){
            ni.statusTimestamp = System.currentTimeMillis();
        }

        CacheManager.INSTANCE.addNotification(ni);
    }

    /**
     * Passes true, so grouped notifications of the package are marked REMOVED even while the first
     * entry of their group is still cached.
     */
    public synchronized void removeByPackage(@NonNull String pkgName) {
        List<NotificationInfo> packageNotifications = CacheManager.INSTANCE.getNotificationsByPackage(pkgName);
        for(NotificationInfo notification : packageNotifications){
            removeNotification(notification, true);
        }
    }

    public void removeMissedCalls() {
        // Missed-call entries are looked up under a fixed package name and removed one by one
        // under the normal group rules.
        List<NotificationInfo> missedCalls = CacheManager.INSTANCE.getNotificationsByPackage("com.garmin.gncs.phone.missed");
        for(NotificationInfo notification : missedCalls){
            removeNotification(notification);
        }
    }

    private void removeNotification(NotificationInfo notification, boolean removeGroupSummaryRegardless) {
        log("removeNotification -> cacheId ["
                + notification.lastSeen + "], [" + notification.packageName
                + "], current status [" + notification.status.name() + "]");

        // Works on the cached copy found by cache id, not on the caller's object, so status
        // changes land on what the cache holds.
        NotificationInfo localCopy = CacheManager.INSTANCE.getById(notification.lastSeen);
        //If notification is not found in cache, it may have already been dismissed
        if(localCopy == null){
            // When the entry is already gone from the cache, only a summary's children are
            // cleared, and listeners are not notified.
            removeGroupChildren(notification);
            return;
        }

        // Modify status to "removed" to mark it for delete
        // Set status timestamp when actually removed.
        if(localCopy.hasChannelId()) {
            // A summary whose group has members clears those members instead. The summary itself
            // is not deleted here, but listeners are still told it was removed.
            if(localCopy.hasInlineReply() && CacheManager.INSTANCE.hasGroupMembers(localCopy.channelId)) {
                //This is a groupSummary notification with Children
                removeGroupChildren(localCopy);
            } else {
                if(removeGroupSummaryRegardless){
                    localCopy.status = NotificationInfo.NotificationStatus.REMOVED;
                    localCopy.statusTimestamp = System.currentTimeMillis();
                } else{
                    // While the group's first entry exists and is not REMOVED, a child is marked
                    // only DISMISSED with a zero timestamp instead of REMOVED.
                    NotificationInfo summary = CacheManager.INSTANCE.findFirstInGroup(notification.channelId);
                    if(summary != null && summary.status != NotificationInfo.NotificationStatus.REMOVED) {
                        //Child notifications should not be removed if not all of them are dismissed
                        localCopy.status = NotificationInfo.NotificationStatus.DISMISSED;
                        localCopy.statusTimestamp = 0;
                    } else {
                        localCopy.status = NotificationInfo.NotificationStatus.REMOVED;
                        localCopy.statusTimestamp = System.currentTimeMillis();
                    }
                }

                CacheManager.INSTANCE.removeNotification(localCopy);
            }
        } else {
            // Ungrouped entries whose package name carries the prefix checked here are written
            // back with their status unchanged. All others are marked REMOVED and deleted.
            if(localCopy.packageName.startsWith("com.garmin.gncs")){
                CacheManager.INSTANCE.addNotification(localCopy);
            }else {
                localCopy.status = NotificationInfo.NotificationStatus.REMOVED;
                localCopy.statusTimestamp = System.currentTimeMillis();
                CacheManager.INSTANCE.removeNotification(localCopy);
            }
        }
        // Every path that finds a cached copy ends by telling listeners.
        dispatchRemoved(localCopy);
    }

    public void removeNotification(NotificationInfo notification) {
        removeNotification(notification,false);
    }

    private synchronized void removeGroupChildren(@NonNull NotificationInfo groupSummary){
        // Only entries treated as summaries have group members to clear, and any other entry
        // returns at once.
        if(!groupSummary.hasInlineReply()) {
            return;
        }
        List<NotificationInfo> list = CacheManager.INSTANCE.getNotificationsInGroup(groupSummary.channelId);

        //Mark each notification in the group as removed
        for(NotificationInfo sbn : list) {
            // Each member returned for the group is marked REMOVED with the current time and then
            // deleted from the cache.
            sbn.status = NotificationInfo.NotificationStatus.REMOVED;
            sbn.statusTimestamp = System.currentTimeMillis();
            CacheManager.INSTANCE.removeNotification(sbn);
        }
    }

    public boolean isSafeToRemove(@Nullable NotificationInfo notificationInfo) {
        // Without a notification or a group, the answer is false.
        if(notificationInfo == null || notificationInfo.channelId == null) {
            return false;
        }

        String group = notificationInfo.channelId;
        List<NotificationInfo> list = CacheManager.INSTANCE.getNotificationsInGroup(group);

        //Checking all the siblings which satisfy the following
        // 1) It is not groupSummary(NotificationInfo::hasInlineReply)
        // 2) It has a different rowkey
        // 3) But it is still valid notification

        for(NotificationInfo sibling : list) {
            // Returns false as soon as another non-summary member of the group is still new or
            // updated. A group holding only this child, only summaries or only finished siblings
            // yields true.
            if(!sibling.hasInlineReply()) {
                if(!sibling.rowKey.equals(notificationInfo.rowKey) && sibling.isNewOrUpdated()){
                    return false;
                }
            }
        }
        return true;
    }


    public static class ManagerRegistrar extends DependencyModule {
        @Override
        public void configure() {
            // Registers the private constructor as the factory, which is how instances are created
            // here. Each creation reseeds the cache id counter.
            bindFactory(GncsNotificationManager.class, GncsNotificationManager::new);
        }
    }
}
