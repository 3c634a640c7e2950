/*
 * Receives notification events from Android and fans them out to feature modules built from a
 * static config. Setup needs two things, in either order: the app calling init with a config, and
 * the OS calling onListenerConnected. internalInit runs after each of these, but it only builds
 * the modules, a shared background Handler and its thread once both have happened. Posted and
 * removed notifications go to each module, with exceptions logged per module so one failing module
 * does not stop the others. Disconnect tears the modules and thread down again, and attemptRebind
 * asks the OS to reconnect.
 */
package com.garmin.android.gncs;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.garmin.android.music.MusicConfig;
import com.garmin.android.music.MusicModule;
import com.garmin.health.AppManager;
import com.garmin.health.AppLog;
import com.garmin.health.NotificationAccessUtil;
import com.garmin.health.OsServiceLifecycleCallback;
import com.garmin.health.SmartNotificationsConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notification listener service that forwards notification events to the smart notification
 * and music control modules.
 */
public class GNCSListenerService extends NotificationListenerService {
    private static final String TAG = "GNCS#GNCSListenerService";
    /**
     * Active modules, rebuilt by internalInit and emptied on disconnect. The list stays empty
     * until both init and connection have happened, so forwarding does nothing before then.
     */
    @NonNull
    static final List<BaseListenerCallbacks> modules = new ArrayList<>(2);
    /**
     * Lifecycle callbacks shared with every module. It is copy-on-write so it can be iterated
     * while callers add or remove entries.
     */
    @NonNull
    private static final List<OsServiceLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Set to the live service in onListenerConnected and cleared in onListenerDisconnected;
     * non-null means connected.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static GNCSListenerService instance;
    @Nullable
    private static GNCSListenerServiceConfig config;
    /**
     * Background thread and Handler are created once in internalInit and handed to each module.
     * Both are reset to null on disconnect.
     */
    @Nullable
    private static HandlerThread handlerThread;
    @Nullable
    private static Handler handler;
    /**
     * True from the first rebind request until the OS next connects the listener; it chooses which
     * path attemptRebind takes.
     */
    private static boolean rebinding;

    /**
     * adds a lifecycle callback
     *
     * @param callback the callback to add
     */
    public static void addCallback(OsServiceLifecycleCallback callback) {
        // Adding the same callback twice is ignored. Only the list changes here; modules are
        // handed the list in internalInit.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * returns the config used to initialized this service
     *
     * @return the config or null if never initialized
     */
    @Nullable
    public static GNCSListenerServiceConfig getConfig() {
        return config;
    }

    /**
     * Passes through to the overload that takes a ranking map.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        onNotificationPosted(sbn, null);
    }

    /**
     * Forwards the removed notification to every module.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null) {
            for (BaseListenerCallbacks module : modules) {
                try {
                    module.onNotificationRemoved(sbn);
                } catch (Exception e) {
                    AppLog.logError("GNCSListenerService.onNotificationRemoved", e);
                }
            }
        }
    }

    /**
     * removes a callback
     *
     * @param callback the callback to remove
     */
    public static void removeCallback(OsServiceLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Forwards the posted notification together with its ranking to every module.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        if (sbn != null) {
            // A blank Ranking is still passed when no map is given, so modules always receive a
            // non-null ranking.
            Ranking ranking = new Ranking();
            if (rankingMap != null) {
                rankingMap.getRanking(sbn.getKey(), ranking);
            }

            for (BaseListenerCallbacks module : modules) {
                try {
                    module.onNotificationRanking(sbn, ranking);
                } catch (Exception e) {
                    AppLog.logError("GNCSListenerService.onNotificationPosted", e);
                }
            }
        }
    }

    /**
     * returns true if the device is supported
     */
    public static boolean isDeviceSupported(@NonNull Context ctx) {
        // Versions above Q are supported outright. On Q or lower, the device is supported unless
        // it reports low RAM. For example, API 29 on a low-RAM device returns false, while API 30
        // returns true without checking memory.
        boolean isSupported = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q;

        if (!isSupported) {
            ActivityManager activityManager = ((ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));

            // A missing ActivityManager counts as supported.
            isSupported = activityManager == null || !activityManager.isLowRamDevice();
        }

        return isSupported;
    }

    private static void logWarning(@NonNull final String functionName, @NonNull final String msg) {
        Log.w(TAG, functionName + "-> " + msg);
    }

    /**
     * Passes through to the overload without a ranking map.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        onNotificationRemoved(sbn);
    }

    /**
     * Called by the app; build throws if the context or app callback is missing or if both
     * features are off. Feature configs are initialised before internalInit creates the modules.
     * If the service is not yet connected, module creation waits for onListenerConnected.
     */
    @SuppressLint("UnsafeOptInUsageWarning")
    public static void init(@NonNull final GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder builder) {
        config = builder.build();

        if (config.isSmartNotificationsSupported()) {
            AppManager.INSTANCE.setAppContext(config.getAppContext());
            SmartNotificationsConfig.init(config.getAppContext(), config.getRemoteConfig());
        }

        if (config.isMusicControlsSupported()) {
            MusicConfig.init(config.getRemoteConfig());
        }

        internalInit();
    }

    /**
     * attempts to rebind; the first call requests an unbind and a rebind from the OS, later calls
     * work around by disabling and re-enabling the service component
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void attemptRebind() {
        // Does nothing until init has stored a config.
        if (config != null) {
            ComponentName name = new ComponentName(config.getAppContext(), GNCSListenerService.class);

            // First attempt: unbind the current instance if there is one, then ask the OS to
            // rebind. The flag is set before requestRebind and only cleared in
            // onListenerConnected, so a second call before reconnection takes the workaround
            // branch.
            if (!rebinding) {
                if (instance != null) {
                    AppLog.logDebug("GNCSListenerService.attemptRebind -> requestUnbind()");
                    instance.requestUnbind();
                }

                AppLog.logDebug("GNCSListenerService.attemptRebind -> requestRebind()");
                rebinding = true;
                requestRebind(name);
            } else {
                try {
                    AppLog.logDebug("GNCSListenerService.attemptRebind (workaround) -> rebinding = " + rebinding);
                    PackageManager pm = config.getAppContext().getPackageManager();
                    // Workaround: disable and then re-enable the listener component without
                    // killing the app process. Any failure is logged rather than thrown.
                    pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                    rebinding = true;

                    pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception ex) {
                    AppLog.logError("GNCSListenerService.attemptRebind", ex);
                }
            }
        }
    }

    private static void logDebug(@NonNull final String functionName, @NonNull final String msg) {
        Log.d(TAG, functionName + "-> " + msg);
    }

    /**
     * Create the intent for starting the proper settings activity
     */
    @NonNull
    public static Intent createSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    /**
     * call the appropriate initialization methods
     */
    private static synchronized void internalInit() {
        // Synchronized because both init and onListenerConnected call it. Whichever comes second
        // finds config and instance set and does the setup; the first only logs a warning.
        if (config == null) {
            logWarning("internalInit", "waiting for app to call 'init'");
        } else if (instance == null) {
            logWarning("internalInit", "config received, waiting for Android to call 'onListenerConnected'");
        } else {
            // Reuses the existing thread when init is called again while connected. A new one is
            // only made after disconnect has cleared both fields.
            if (handlerThread == null || handler == null) {
                handlerThread = new HandlerThread("GNCSListenerService");
                handlerThread.start();

                handler = new Handler(handlerThread.getLooper());

                AppLog.logDebug("GNCSListenerService.internalInit -> handlerThread created and running");
            } else {
                AppLog.logInfo("GNCSListenerService.internalInit -> handlerThread already running");
            }

            // rebuild the module list from the config
            modules.clear();

            // Each module is added and then given the shared callback list. Smart notifications is
            // built first, so it comes first in the forwarding order.
            if (config.isSmartNotificationsSupported()) {
                BaseListenerCallbacks module = new SmartNotificationsModule(instance, handler);
                modules.add(module);
                module.onCallbacksAdded(callbacks);

                AppLog.logDebug("GNCSListenerService.internalInit -> GNCSSmartNotificationsModule");
            }

            if (config.isMusicControlsSupported()) {
                BaseListenerCallbacks module = new MusicModule(instance, handler);
                modules.add(module);
                module.onCallbacksAdded(callbacks);

                AppLog.logDebug("GNCSListenerService.internalInit -> AdvancedMusicControlModule");
            }
        }

    }

    /**
     * returns true if the listener service is connected to the operating system
     */
    public static boolean isConnected() {
        return instance != null;
    }

    /**
     * convenience method that will force a refresh of the smart notifications module
     */
    public static void refreshSmartNotifications() {
        // Nothing happens while the modules list is empty, such as before setup or after
        // disconnect.
        for (BaseListenerCallbacks module : modules) {
            if (module instanceof SmartNotificationsModule) {
                ((SmartNotificationsModule) module).refreshPhoneCallListenerState();
            }
        }
    }

    @Override
    public void onListenerConnected() {
        logDebug("GNCSListenerService.onListenerConnected", "");
        // Dismisses the pending notification-access notification now that the listener is
        // connected.
        NotificationAccessUtil.cancelAccessNotification(getApplicationContext());

        // Clearing rebinding lets the next attemptRebind start with the normal unbind and rebind
        // path. instance must be set before internalInit, or setup would stop at its waiting
        // branch.
        rebinding = false;
        instance = this;

        internalInit();
    }

    @Override
    public void onListenerDisconnected() {
        AppLog.logDebug("GNCSListenerService.onListenerDisconnected");

        // Cleared first so isConnected reports false and a later internalInit waits for
        // reconnection.
        instance = null;

        // Each module removes the shared callbacks. A failing module is logged and the rest still
        // run before the list is cleared.
        for (BaseListenerCallbacks module : modules) {
            try {
                module.onCallbacksRemoved(callbacks);
            } catch (Exception e) {
                AppLog.logError("GNCSListenerService.onListenerDisconnected", e);
            }
        }

        modules.clear();

        if (handler != null) {
            // don't leak messages outside the life of the service
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            // Quitting the looper ends the background thread; an init after this waits for a new
            // connection.
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
