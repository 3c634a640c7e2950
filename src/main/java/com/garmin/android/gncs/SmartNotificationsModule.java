/*
 * Connects the Android notification listener to the watch notification pipeline. Posted and
 * removed status-bar notifications are wrapped in runnables and run on the shared handler, where
 * they are parsed, filtered by NotificationSettings and handed to GncsNotificationManager. When
 * callbacks are added, the module registers a permissions receiver and a package add/remove
 * receiver at most once each. It then uses the handler to reconcile the cache with the active
 * notifications, enable the phone call listener, attach the watch action, media and settings
 * listeners, and notify the callbacks. Removing callbacks undoes those registrations and notifies
 * each callback of disconnection. The two registration flags prevent double registration and are
 * reset even if unregistering throws.
 */
package com.garmin.android.gncs;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.health.AncsMessageManager;
import com.garmin.health.AndroidActionHandlerKt;
import com.garmin.health.AppLog;
import com.garmin.health.GNCSMediaRequest;
import com.garmin.health.NotificationAccessUtil;
import com.garmin.health.NotificationActionHandler;
import com.garmin.health.NotificationPayload;
import com.garmin.health.NotificationSettings;
import com.garmin.health.OsServiceLifecycleCallback;
import com.garmin.health.PermissionUtilKt;
import com.garmin.health.PhoneCallListener;
import com.garmin.health.ServiceRegistry;
import com.garmin.health.SmartNotificationsConfig;
import com.garmin.health.StatusBarNotificationListenerManager;
import com.garmin.health.TelephonyUtilKt;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the context, handler and getService() inherited from BaseListenerCallbacks. Most work
 * is posted to that handler, so reconciliation, reloads, posting and removal run one after another
 * in queue order rather than on the caller's thread.
 */
public class SmartNotificationsModule extends BaseListenerCallbacks {
    public static final int actionCode96 = 96;
    public static final int actionCode97 = 97;
    public static final int actionCode95 = 95;
    public static final int actionCode94 = 94;
    public static final int actionCode99 = 99;
    public static final int actionCode98 = 98;
    /**
     * Custom broadcast action the permission receiver listens for; only an intent carrying exactly
     * this action enables the phone call listener and posts a package reload.
     */
    public static final String permissionsGrantedAction = "com.garmin.android.gncs.ACTION_PERMISSIONS_GRANTED";
    /**
     * Set to true when onCallbacksAdded registers the permission receiver and back to false in
     * onCallbacksRemoved. It keeps the receiver from being registered twice, and
     * refreshPhoneCallListenerState acts only while it is true.
     */
    private boolean permissionReceiverRegistered = false;


    /**
     * Set once the permissions broadcast has been received
     */
    private boolean phoneCallListenerActive = false;

    /**
     * Only stores the service and handler through the base class; neither receiver is registered
     * until onCallbacksAdded runs.
     */
    public SmartNotificationsModule(@NonNull final GNCSListenerService notificationService,
                                @NonNull final Handler handler) {
            super(notificationService, handler);
        }

    /**
     * Reacts to the permissions-granted broadcast by enabling the phone call listener with the
     * module's context and handler, then posting a package reload through triggerReload.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set before the action is checked, so any intent delivered here marks the
            // listener active, and later calls to refreshPhoneCallListenerState no longer enable
            // it.
            phoneCallListenerActive = true;
            if (permissionsGrantedAction.equals(intent.getAction())) {
                AppLog.logDebug("SmartNotificationsModule.appPermissionsReceiver -> Permission granted, enabling PhoneCallListener");
                PhoneCallListener.INSTANCE.enable(SmartNotificationsModule.this.context, SmartNotificationsModule.this.handler);
                AppLog.logDebug("SmartNotificationsModule.appPermissionsReceiver -> Permission granted, reloading packages");
                SmartNotificationsModule.triggerReload(SmartNotificationsModule.this);
            } else {
                AppLog.logDebug("SmartNotificationsModule.appPermissionsReceiver -> Permission not Granted , returning");
            }

        }
    };

    /**
     * Same role as permissionReceiverRegistered, but for packageReceiver; package-private rather
     * than private.
     */
    boolean packageReceiverRegistered = false;

    // Reloads the packages whenever an app is installed or removed
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
            // Broadcasts that carry EXTRA_REPLACING set to true belong to a package update, which
            // Android reports as a removal followed by an addition; skipping them means an update
            // alone causes no reload.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                final Uri uri = intent.getData();
                // The package name is the scheme-specific part of the package: URI, so
                // "package:com.example.app" yields "com.example.app". It is null when the intent
                // has no data, which only affects the log text.
                final String packageName = (uri != null) ? uri.getSchemeSpecificPart() : null;
                switch (intent.getAction()) {
                    case Intent.ACTION_PACKAGE_ADDED: {
                        AppLog.logDebug(
                                "SmartNotificationsModule.appAddedRemovedReceiver -> package [" + packageName +
                                        "] added");
                        break;
                    }
                    case Intent.ACTION_PACKAGE_REMOVED: {
                        AppLog.logDebug(
                                "SmartNotificationsModule.appAddedRemovedReceiver -> package [" + packageName +
                                "] removed");
                        break;
                    }
                    // Any other action leaves without reloading; only an addition or a removal
                    // reaches the reload below.
                    default:
                        return;
                }
                AppLog.logDebug(
                        "SmartNotificationsModule.appAddedRemovedReceiver -> reloading packages");
                // The reload is posted to the handler rather than run in the receiver, so it runs
                // after any synchronization or notification work already queued.
                triggerReload(SmartNotificationsModule.this);
            }
        }
    };

    // ========================================================================
    // Notification action from a watch
    // ========================================================================

    @NonNull
    private final AncsMessageManager.NotificationListener notificationActionCallback =
            new AncsMessageManager.NotificationListener() {
                // Each watch request is re-posted to the module handler, so the action runs in
                // sequence with the posting and removal runnables instead of on the thread that
                // delivered it.
                @Override
                public void onNotificationAction(@NonNull final NotificationInfo aNotificationInfo,
                                                 final boolean isPositiveAction) {
                    handler.post(() -> performNotificationAction(aNotificationInfo, isPositiveAction));
                }

                // Does nothing if the listener service is no longer available. Any exception from
                // the action handler is caught and logged, so it never escapes the posted
                // runnable.
                private void performNotificationAction(final NotificationInfo aNotificationInfo,
                                                       final boolean isPositiveAction) {
                    try {
                        final GNCSListenerService notificationService = getService();
                        if (notificationService != null) {
                            NotificationActionHandler.performNotificationAction(
                                    notificationService,
                                    aNotificationInfo,
                                    isPositiveAction);
                        }
                    } catch (Exception e) {
                        AppLog.logError("SmartNotificationsModule.onNotificationActionRequested", e);
                    }
                }

                // Same re-posting pattern as onNotificationAction, carrying the chosen action id
                // and an optional reply text, which may be null.
                @Override
                public void onAndroidAction(@NonNull final NotificationInfo aNotificationInfo,
                                            final int aActionId,
                                            @Nullable final String aActionText) {
                    handler.post(() -> performAndroidAction(aNotificationInfo, aActionId, aActionText));
                }

                private void performAndroidAction(final NotificationInfo aNotificationInfo,
                                                   final int aActionId,
                                                   final String aActionText) {
                    try {
                        final GNCSListenerService notificationService = getService();
                        if (notificationService != null) {
                          AndroidActionHandlerKt.performAndroidAction(notificationService, aNotificationInfo
                                  ,
                                                                      aActionId,
                                                                      aActionText);
                        }
                    } catch (Exception e) {
                        AppLog.logError("SmartNotificationsModule.onNotificationActionRequested", e);
                    }
                }
            };

    /**
     * Notification icon provider
     */
    private final AncsMessageManager.MediaRequestCallback notificationIconProvider =
            new AncsMessageManager.MediaRequestCallback() {
                // Runs on the caller's thread, not the handler. It fetches the notification's
                // bitmap by key through the listener service and converts it for the requested
                // media, and returns null when the service is gone or no bitmap exists.
                @Nullable
                @Override
                public byte[] getMediaBytes(@NonNull final NotificationInfo aNotificationInfo,
                                            @NonNull final GNCSMediaRequest aRequest) {
                    final GNCSListenerService notificationService = getService();
                    if (notificationService == null) return null;
                    Bitmap bitmap = NotificationAccessUtil.getNotificationBitmap(
                            notificationService,
                            aNotificationInfo.notificationKey);
                    if (bitmap != null) {
                        return  GncsUtils.toMediaBytes(bitmap, aRequest);
                    }
                    return null;
                }
            };

    // ================================================================================================================================
    // Notification settings from a watch, pass changes to filters
    // ================================================================================================================================

    @NonNull
    private StatusBarNotification[] fetchActiveNotifications() {
        // Returns an empty array rather than null when the service is not connected, so every
        // caller can loop without a null check.
        final NotificationListenerService listener = getService();
        return listener != null ? listener.getActiveNotifications() : new StatusBarNotification[0];
    }

    /**
     * Reacts to per-package settings changes from the watch. Enabling a package re-posts that
     * package's currently active notifications through PostNotificationRunnable; disabling one
     * removes its notifications from GncsNotificationManager straight away.
     */
    @NonNull
    private final NotificationSettings.NotificationListener settingsCallback =
            new NotificationSettings.NotificationListener() {
                @Override
                public void onPackageEnabled(@NonNull final String packageName) {
                    AppLog.logDebug(
                            "SmartNotificationsModule.gncsSettingsCallback" + " -> notifications enabled for package [" +
                            packageName +
                            ']');
                    final GNCSListenerService listener = getService();
                    // The ranking map is null when the service is gone. In that case each runnable
                    // starts with an empty Ranking, and run() returns early anyway without a
                    // service.
                    final NotificationListenerService.RankingMap rankingMap =
                            listener != null ? listener.getCurrentRanking() : null;
                    for (final StatusBarNotification statusBarNotification : fetchActiveNotifications()) {
                        // Only an exact package-name match is re-posted. Each match gets its own
                        // Ranking object, because the runnable later fills it in place.
                        if (statusBarNotification.getPackageName().equals(packageName)) {
                            final NotificationListenerService.Ranking ranking =
                                    new NotificationListenerService.Ranking();
                            if (rankingMap != null) {
                                rankingMap.getRanking(statusBarNotification.getKey(), ranking);
                            }
                            handler.post(new PostNotificationRunnable(statusBarNotification, ranking));
                        }
                    }
                }

                @Override
                public void onPackageDisabled(@NonNull final String packageName) {
                    AppLog.logDebug(
                            "SmartNotificationsModule.gncsSettingsCallback" + " -> notifications disabled for package [" +
                            packageName +
                            ']');
                    ServiceRegistry.get(GncsNotificationManager.class).removeByPackage(packageName);
                }
            };

    /**
     * Any failure while reloading package settings is logged and swallowed, so a reload posted
     * from a receiver never throws on the handler thread.
     */
    private void reloadPackages() {
        try {
            NotificationSettings.getInstance().reloadPackages(context);
        } catch (Exception e) {
            AppLog.logError("SmartNotificationsModule.reloadPackages", e);
        }
    }

    // ========================================================================
    // Services
    // ========================================================================
    private void postReload(){
        // Every reload path goes through here, so reloads never run inline and stay ordered with
        // the other handler work.
        this.handler.post(this::reloadPackages);
    }

    /**
     * First re-dispatches each notification that the cache reports as removed. It then calls
     * removeById with the current time minus 60,000 ms; at a current time of 1,000,000 the
     * argument is 940,000. Any failure is logged and the remaining work is skipped.
     */
    private static void syncRemovedNotifications() {
        try {
            AppLog.logDebug("SmartNotificationsModule.syncRemovedNotifications");
            for (final NotificationInfo info : CacheManager.INSTANCE.getRemovedNotifications()) {
                ServiceRegistry.get(GncsNotificationManager.class).dispatchRemoved(info);
            }
            CacheManager.INSTANCE.removeById(System.currentTimeMillis() - 60000L);
        } catch (Exception e) {
            AppLog.logError("SmartNotificationsModule.syncRemovedNotifications", e);
        }
    }

    /**
     * Sort key for reconciliation: the notification's removedAt value, used in ascending order.
     */
    private static long sortKeyOf(NotificationPayload it) {
        return it.notificationInfo.removedAt;
    }

    /**
     * Reconciles the cache with what Android shows now, in four passes. It maps the active
     * notifications that should reach the device by row key, removes cached entries no longer
     * active, posts or refreshes the active ones in removedAt order, then dismisses inline-reply
     * entries whose channel has group members. A parse failure skips only that notification; any
     * other exception ends the passes early.
     */
    private void synchronizeNotifications() {
        final long lastUpdate = System.currentTimeMillis();
        AppLog.logDebug("SmartNotificationsModule.synchronizeNotifications -> BEGIN");
        try {
            final Map<String, NotificationPayload> connectedNotifications = new HashMap<>();
            for (final StatusBarNotification statusBarNotification : fetchActiveNotifications()) {
                try {
                    final NotificationPayload payload = NotificationParser.parse(this.context,
                                                                                             statusBarNotification);
                    if (NotificationSettings.getInstance().shouldSendToDevice(payload.notificationInfo)) {
                        GncsUtils.populateInfo(statusBarNotification, payload.notificationInfo);
                        String rowKey = payload.notificationInfo.rowKey;
                        // A null or empty row key falls back to one built from the info, so every
                        // map entry has a key. Two notifications that produce the same key leave
                        // only the later one in the map.
                        if (TextUtils.isEmpty(rowKey)) {
                            rowKey = NotificationInfo.buildKeyFor(payload.notificationInfo);
                        }
                        connectedNotifications.put(rowKey, payload);
                    }
                } catch (Exception e) {
                    AppLog.logError("SmartNotificationsModule.synchronizeNotifications" + " -> cannot parse notification for [" +
                    statusBarNotification.getPackageName() + ']', e);
                }
            }
            // Entries whose package name starts with the checked prefix are always kept. Others
            // whose row key is missing from the active map are removed: new, updated and other
            // statuses at once, removed ones only after their status is more than 60,000 ms old.
            // With a status time of 100,000, the entry is kept at 150,000 (cutoff 90,000) and
            // removed at 170,000 (cutoff 110,000).
            for (final NotificationInfo info : CacheManager.INSTANCE.getAllNotifications()) {
                if (!info.packageName.startsWith("com.garmin.gncs") &&
                    !connectedNotifications.containsKey(info.rowKey)) {
                    if (info.isNewOrUpdated()) {
                        ServiceRegistry.get(GncsNotificationManager.class).removeNotification(info);
                    } else if (info.isRemoved()) {
                        if (info.statusTimestamp < System.currentTimeMillis() - 60000) {
                            ServiceRegistry.get(GncsNotificationManager.class).removeNotification(info);
                        }
                    } else {
                        ServiceRegistry.get(GncsNotificationManager.class).removeNotification(info);
                    }
                }
            }
            final List<NotificationPayload> sortedConnectedNotifications = new ArrayList<>(
                    connectedNotifications.values());
            // Payloads with smaller removedAt values reach the manager first; ties keep the map's
            // iteration order, which a HashMap does not define.
            sortedConnectedNotifications.sort(Comparator.comparingLong(SmartNotificationsModule::sortKeyOf));
            for (final NotificationPayload payload : sortedConnectedNotifications) {
                // Only payloads without wearable info are posted. For the others, the cached entry
                // is stored with the fresh info instead.
                if (payload.wearableNotificationInfo == null) {
                    ServiceRegistry.get(GncsNotificationManager.class).postNotification(payload.notificationInfo,
                                                                                        null,
                                                                                        this.handler);
                } else {
                    CacheManager.INSTANCE.removeNotification(payload.notificationInfo);
                }
            }
            // An inline-reply notification is stored as DISMISSED in the cache when its
            // channelId has group members there.
            for (final NotificationInfo info : CacheManager.INSTANCE.getActiveNotifications()) {
                if (info.hasInlineReply()) {
                    if (CacheManager.INSTANCE.hasGroupMembers(info.channelId)) {
                        info.status = NotificationInfo.NotificationStatus.DISMISSED;
                        info.statusTimestamp = System.currentTimeMillis();
                        CacheManager.INSTANCE.removeNotification(info);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            AppLog.logError(e);
        }
        // Elapsed time is measured from the start even after an error, because both catch blocks
        // fall through to this point.
        final long elapsedMillis = System.currentTimeMillis() - lastUpdate;
        AppLog.logDebug("SmartNotificationsModule.synchronizeNotifications -> END, took " + elapsedMillis + " ms");
    }

    /**
     * Enables the phone call listener and posts a reload only while the permission receiver is
     * registered and no permission broadcast has arrived yet. Once a broadcast sets the flag,
     * further calls only log.
     */
    public void refreshPhoneCallListenerState(){
        AppLog.logDebug(
                "SmartNotificationsModule.refreshPhoneCallListenerState");
        if(permissionReceiverRegistered && !phoneCallListenerActive){
            PhoneCallListener.INSTANCE.enable(this.context, this.handler);
            postReload();
        }
    }


    /**
     * Registers each receiver at most once, guarded by its flag. The permission receiver requires
     * senders to hold the permission returned by PermissionUtilKt, and neither receiver is
     * exported. The rest of the connection work is deferred to the handler, so it runs after
     * anything already queued.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCallbacksAdded(@NonNull final List<OsServiceLifecycleCallback> callbacks) {
        AppLog.logDebug("SmartNotificationsModule.onListenerConnected");

        if(!permissionReceiverRegistered) {
            final IntentFilter permissionGrantedFilter = new IntentFilter();
            permissionGrantedFilter.addAction(permissionsGrantedAction);
            ContextCompat.registerReceiver(context,
                  permissionReceiver,
                  permissionGrantedFilter, PermissionUtilKt.getBroadcastPermission(context),
                  null,
                  Context.RECEIVER_NOT_EXPORTED);
            permissionReceiverRegistered = true;
        }

        if(!packageReceiverRegistered){
            final IntentFilter packageChangedFilter = new IntentFilter();
            packageChangedFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageChangedFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so the filter must declare that scheme
            // or the receiver would not match them.
            packageChangedFilter.addDataScheme("package");

            ContextCompat.registerReceiver(this.context,
                  packageReceiver,
                  packageChangedFilter,
                  Context.RECEIVER_NOT_EXPORTED);
            packageReceiverRegistered = true;
        }

        // The lambda holds the same list object the caller passed, and onConnected iterates it
        // later on the handler thread.
        this.handler.post(() -> onConnected(callbacks));
    }

    /**
     * Runs three separately guarded steps, so a failure in one does not skip the others. It
     * reconciles notifications, then resets incoming-call state and attaches the listeners, then
     * notifies the callbacks.
     */
    private void onConnected(List<OsServiceLifecycleCallback> callbacks) {
        try {
            synchronizeNotifications();
        } catch (final Exception ex) {
            AppLog.logError("SmartNotificationsModule.synchronizeNotifications", ex);
        }
        try {
            // Cached incoming-call entries are dropped before the phone call listener is enabled
            // again.
            CacheManager.INSTANCE.removeByType(NotificationInfo.NotificationCategory.INCOMING_CALL);
            try {
                // This call has its own try block, so a failure here still lets the listener and
                // callback registrations below run.
                PhoneCallListener.INSTANCE.enable(this.context, this.handler);
            } catch (Exception ex) {
                AppLog.logError("SmartNotificationsModule.onConnected -> PhoneCallListener", ex);
            }
            ServiceRegistry.get(AncsMessageManager.class).addListener(notificationActionCallback);
            ServiceRegistry.get(AncsMessageManager.class).setMediaRequestCallback(notificationIconProvider);
            NotificationSettings.getInstance().addListener(settingsCallback);
            // Last in this block, so it is skipped whenever any registration above throws.
            PermissionUtilKt.requestMissingPermissions(this.context);
        } catch (Exception ex) {
            AppLog.logError("SmartNotificationsModule.onConnected", ex);
        }
        try {
        AppLog.logDebug("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback -> notifying " + callbacks.size() + " callback(s)");
        // forEach stops at the first callback that throws; the callbacks after it are not
        // notified, and the error is logged.
        callbacks.forEach(OsServiceLifecycleCallback::onConnected);
        } catch (Exception e) {
            AppLog.logError("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback.onConnected", e);
        }
    }

    /**
     * Runs directly on the calling thread. Each receiver flag is cleared in a finally block, so
     * even a failed unregister lets the next onCallbacksAdded register again. It then disables the
     * phone call listener, detaches the watch and settings listeners and tells each callback it is
     * disconnected.
     */
    @Override
    public void onCallbacksRemoved(@NonNull final List<OsServiceLifecycleCallback> callbacks) {

        try {
            if (permissionReceiverRegistered) {
                context.unregisterReceiver(permissionReceiver);
            }
        } catch (Exception e) {
        } finally {
            permissionReceiverRegistered = false;
        }

        try {
            if (packageReceiverRegistered) {
                context.unregisterReceiver(packageReceiver);
            }
        } catch (Exception e) {
        } finally {
            packageReceiverRegistered = false;
        }

        PhoneCallListener.INSTANCE.disable();
        ServiceRegistry.get(AncsMessageManager.class).removeListener(notificationActionCallback);
        ServiceRegistry.get(AncsMessageManager.class).clearMediaRequestCallback();
        NotificationSettings.getInstance().removeListener(settingsCallback);
        try {
            callbacks.forEach(OsServiceLifecycleCallback::onDisconnected);
        } catch (Exception e) {
            AppLog.logError("SmartNotificationsModule.smartNotifOSServiceLifecycleCallback.onDisconnected", e);
        }
    }

    /**
     * Static entry point used by the permission and package receivers. It only posts a reload to
     * the given module's handler, so the reload happens later on that handler.
     */
    public static void triggerReload(SmartNotificationsModule module) {
        module.postReload();
    }

    // ================================================================================================================================
    // Android callbacks that need to be filtered and passed to the watch
    // ================================================================================================================================

    public class PostNotificationRunnable implements Runnable {

        @NonNull
        private final StatusBarNotification statusBarNotification;

        /**
         * The given Ranking serves only as a container: run() fills it again from the service's
         * current ranking before reading it.
         */
        public PostNotificationRunnable(@NonNull final StatusBarNotification statusBarNotification,
                                        @NonNull final NotificationListenerService.Ranking ranking) {
            this.statusBarNotification = statusBarNotification;
            this.ranking = ranking;
        }

        @NonNull
        private final NotificationListenerService.Ranking ranking;

        /**
         * Handles one posted notification. It syncs removed entries, parses and filters the
         * notification, and drops it if the posting app is suspended (API 28+). It downgrades NEW
         * to NEW_SILENT under Do Not Disturb or for a low-importance conversation (API 30+), then
         * posts it with any wearable info. It returns quietly when the service is gone, and any
         * exception is logged.
         */
        @Override
        public void run () {
            final GNCSListenerService notificationService = getService();
            if (notificationService == null) {
                return;
            }
            AppLog.logDebug(
                    "SmartNotificationsModule.PostNotificationRunnable" + " -> handling posted notif [" +
                    statusBarNotification.getId() +
                    "], [" +
                    statusBarNotification.getPackageName() +
                    ']');
            // Runs before parsing, so removed entries are dispatched even for notifications that
            // the settings later filter out.
            syncRemovedNotifications();
            try{
                final NotificationPayload notificationPayload = NotificationParser.parse(SmartNotificationsModule.this.context,
                                                                                                   statusBarNotification);
                if(NotificationSettings.getInstance().shouldSendToDevice(notificationPayload.notificationInfo)) {
                    // Replaces whatever the constructor stored with the service's current ranking
                    // for this key.
                    notificationService.getCurrentRanking().getRanking(statusBarNotification.getKey(),
                                                                       this.ranking);
                    final int apiVersion = Build.VERSION.SDK_INT;
                    // Ranking.isSuspended exists only from API 28, hence the version check; on
                    // older versions suspension is not checked.
                    if (apiVersion >= Build.VERSION_CODES.P) {
                        if (this.ranking.isSuspended()) {
                            AppLog.logDebug(
                                    new StringBuffer("SmartNotificationsModule.PostNotificationRunnable").append(
                                            " -> ").append(
                                            "App that posted this notification is suspended by ranking, so this notification should be hidden ."
                                    ).append("Ranking key is [").append(this.ranking.getKey()).append(
                                            "]. ").append(
                                            "Not posting notifications for [").append(statusBarNotification.getId()).append(
                                            "], [").append(
                                            statusBarNotification.getPackageName()).append(']').toString());
                            return;
                        } else {
                            AppLog.logDebug(
                                    "SmartNotificationsModule.PostNotificationRunnable -> " + "Ranking is not suspended for key:  [" + ranking.getKey() + "] packageName [" +
                            statusBarNotification.getPackageName() + "]" );
                        }
                    }
                    // All three conditions must hold: silent-under-DND is configured for the
                    // package, the ranking does not match the current interruption filter, and the
                    // status is NEW. Any other status stays as parsed.
                    if(SmartNotificationsConfig.getInstance().isForceSilentWhenDoNotDisturb(notificationPayload.notificationInfo.packageName) && !ranking.matchesInterruptionFilter() && notificationPayload.notificationInfo.status == NotificationInfo.NotificationStatus.NEW){
                        // Do Not Disturb filters this notification out, so it is delivered silently
                        notificationPayload.notificationInfo.status = NotificationInfo.NotificationStatus.NEW_SILENT;
                        AppLog.logDebug("SmartNotificationsModule.PostNotificationRunnable -> Android device is in 'Do Not Disturb' mode, marked as NEW_SILENT [" + statusBarNotification.getId() + "], [" + statusBarNotification.getPackageName() + ']');
                    } else if (apiVersion >= Build.VERSION_CODES.R) {
                        // All three must hold: the channel has a non-empty conversation id, an
                        // importance explanation is present, and the importance equals 2.
                        if (!TextUtils.isEmpty(ranking.getChannel().getConversationId()) &&
                                ranking.getImportanceExplanation() != null &&
                                ranking.getImportance() == 2) {
                            /*NotificationManager.IMPORTANCE_LOW*/
                            AppLog.logDebug("SmartNotificationsModule.PostNotificationRunnable -> User has set importance as low for this conversation marked as NEW_SILENT [" + statusBarNotification.getId() + "], [" + statusBarNotification.getPackageName() + ']');
                            notificationPayload.notificationInfo.status = NotificationInfo.NotificationStatus.NEW_SILENT;

                        }
                    }
                    // Filled in after any status change and just before posting, so the manager
                    // receives the final status together with the populated details.
                    GncsUtils.populateInfo(this.statusBarNotification,notificationPayload.notificationInfo);
                    ServiceRegistry.get(GncsNotificationManager.class).postNotification(notificationPayload.notificationInfo,
                                                                                        notificationPayload.wearableNotificationInfo,
                                                                                        SmartNotificationsModule.this.handler);
                } else return;
            } catch (final Exception e) {
                AppLog.logError("SmartNotificationsModule.PostNotificationRunnable", e);
            }
        }
    }

    public class RemoveNotificationRunnable implements Runnable {

        @NonNull
        private final StatusBarNotification statusBarNotification;

        /**
         * Handles a dismissed notification: it removes the matching cached entry, then decides
         * whether to clear missed-call entries.
         */
        public RemoveNotificationRunnable(@NonNull final StatusBarNotification statusBarNotification) {
            this.statusBarNotification = statusBarNotification;
        }

        @Override
        public void run() {
            if (getService() == null) {
                return;
            }
            AppLog.logDebug(
                    "SmartNotificationsModule.RemoveNotificationRunnable" + " -> handling removed notif [" + statusBarNotification.getId() + "], [" +
                    statusBarNotification.getPackageName() +
                    ']');
            try {
                final String notificationId = statusBarNotification.getKey();
                final String packageName = statusBarNotification.getPackageName();
                // The cache key is built from the Android notification key and the package name; a
                // miss is only logged, and the missed-call check below still runs.
                final NotificationInfo notificationInfo =
                        CacheManager.INSTANCE.getByCacheKey(NotificationInfo.buildKey(notificationId, packageName));
                if (notificationInfo != null) {
                    ServiceRegistry.get(GncsNotificationManager.class).removeNotification(notificationInfo);
                } else {
                    AppLog.logDebug("SmartNotificationsModule.RemoveNotificationRunnable -> not found in database");
                }
                // With zero missed calls, missed-call entries are removed at once. Otherwise they
                // are removed only when no active notification is clearable, and the first
                // clearable one ends the run.
                if (TelephonyUtilKt.countMissedCalls(SmartNotificationsModule.this.context) == 0) {
                    ServiceRegistry.get(GncsNotificationManager.class).removeMissedCalls();
                } else {
                    for (final StatusBarNotification isClearable : fetchActiveNotifications()) {
                        if (isClearable.isClearable()) {
                            return;
                        }
                    }
                    ServiceRegistry.get(GncsNotificationManager.class).removeMissedCalls();
                    return;
                }
            } catch (Exception e) {
                AppLog.logError("SmartNotificationsModule.RemoveNotificationRunnable", e);
            }
        }
    }

    /**
     * Queues the removal first, then forwards the event to StatusBarNotificationListenerManager
     * directly. Because post always enqueues, that manager sees the event before the queued
     * removal runs.
     */
    @Override
    public void onNotificationRemoved(@NonNull final StatusBarNotification statusBarNotification) {
        AppLog.logDebug(
                "SmartNotificationsModule.onNotificationRemoved -> Android removed notif [" +
                statusBarNotification.getId() +
                "], [" +
                statusBarNotification.getPackageName() +
                ']');
        this.handler.post(new RemoveNotificationRunnable(statusBarNotification));
        ServiceRegistry.get(StatusBarNotificationListenerManager.class).onNotificationRemoved(statusBarNotification);
    }
    /**
     * Handles a posted notification together with its ranking. It logs the event, queues a
     * PostNotificationRunnable with the given ranking, then forwards the event directly to
     * StatusBarNotificationListenerManager.onNotificationPosted.
     */
    @Override
    public void onNotificationRanking(@NonNull final StatusBarNotification statusBarNotification,
                                     @NonNull final NotificationListenerService.Ranking rankingMap) {
        final String baseMessage =
                "SmartNotificationsModule.onNotificationPosted -> Android statusBarId [" +
                statusBarNotification.getId() +
                "], [" +
                statusBarNotification.getPackageName() +
                "]" +
                "";
         // Only this one calendar package gets the notification's full toString dump between
         // separator lines; every other package logs just its id and package name.
         if(statusBarNotification.getPackageName().equals("com.samsung.android.calendar")){
             AppLog.logDebug(baseMessage + "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" + statusBarNotification + "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }else{
             AppLog.logDebug(baseMessage);
         }
        this.handler.post(new PostNotificationRunnable(statusBarNotification,rankingMap));
        ServiceRegistry.get(StatusBarNotificationListenerManager.class).onNotificationPosted(statusBarNotification);
    }
}
