/*
 * Decides whether phone notifications are forwarded to a device and which category they carry. A
 * lazily created singleton holds a package-to-category map seeded with known apps, sets of
 * launcher, dialer and SMS packages rebuilt by reloadPackages, and a set of listeners. Per-package
 * enabled state is stored through AppManager: handleAppInfo saves it and reports each change to
 * the listeners, while applyPackageOverrides writes it without notifying them. shouldSendToDevice
 * passes a notification through a partner-package gate, the enabled check, config-restricted
 * types, call-state gating and flag filters, and then hands its verdict to the package's
 * AppHandler for the final answer. resolveNotificationType falls back from the registered map to
 * the Android category string, then to call state and the dialer and SMS sets, so reloadPackages
 * should run before either method relies on those sets.
 */
package com.garmin.health;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garmin.android.gncs.NotificationInfo;

public class NotificationSettings {
    /**
     * Listener for package state in regard to notifications.
     */
    public interface NotificationListener {
        /**
         * Called when a package has been enabled/allowed to send notifications.
         * @param packageName the package identifier.
         */
        void onPackageEnabled(@androidx.annotation.NonNull final String packageName);

        /**
         * Called when a package has been disabled/not allowed to send notifications.
         * @param packageName the package identifier.
         */
        void onPackageDisabled(@androidx.annotation.NonNull final String packageName);
    }

    /**
     * Read only in shouldSendToDevice: zero (the default) or below applies no partner gate,
     * exactly 1 forwards only the partner package's notifications, and other positive values add
     * no restriction in this class.
     */
    private int configLevel;
    /**
     * Must stay non-null while the level is 1, because shouldSendToDevice calls equals on this
     * value.
     */
    private String sdkPartnerPackage = "";

    public void setConfigLevel(int notificationConfigurationLevel) {
        this.configLevel = notificationConfigurationLevel;
    }

    public int getConfigLevel() {
        return this.configLevel;
    }

    public String getSdkPartnerPackage() {
        return this.sdkPartnerPackage;
    }

    public void setSdkPartnerPackage(String packageName) {
        this.sdkPartnerPackage = packageName;
    }

    /**
     * Private SharedPreferences file that holds the last-notified timestamp.
     */
    private static final String PREFS_NAME = "gncs";
    private static final String LAST_NOTIFIED_KEY = "lastNotified";
    /**
     * Compared with a notification's group in resolveNotificationType to tell a voicemail apart
     * from an ordinary missed call.
     */
    private static final String VOICEMAIL_GROUP = "VisualVoicemailGroup";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile NotificationSettings instance;

    @androidx.annotation.NonNull
    public static NotificationSettings getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (NotificationSettings.class) {
                if (instance == null) {
                    instance = new NotificationSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write iteration lets a listener add or remove listeners during a callback without a
     * ConcurrentModificationException; adding the same listener twice keeps one entry.
     */
    @androidx.annotation.NonNull private final Set<NotificationListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so setPackageType, setPackageTypes and
     * resolveNotificationType throw on a null package name.
     */
    @androidx.annotation.NonNull private final Map<String, NotificationInfo.NotificationCategory> packageTypes = new ConcurrentHashMap<>();
    // Dialer app(s)
    private final Set<String> dialerPackages = new CopyOnWriteArraySet<>();
    // SMS app(s)
    private final Set<String> smsPackages = new CopyOnWriteArraySet<>();
    // Launcher and phone packages, adjusted by package overrides.
    private final Set<String> enabledPackages = new CopyOnWriteArraySet<>();

    /**
     * Registers the default notification types of known packages.
     */
    private NotificationSettings() {
        // Phone packages
        packageTypes.put("com.garmin.gncs.phone.incoming", NotificationInfo.NotificationCategory.INCOMING_CALL);
        // The com.garmin pseudo-packages get fixed call and voicemail categories, but
        // getPackagesByType never returns them because of their prefix.
        packageTypes.put("com.garmin.gncs.phone.missed", NotificationInfo.NotificationCategory.MISSED_CALL);
        packageTypes.put("com.garmin.gncs.voicemail", NotificationInfo.NotificationCategory.VOICEMAIL);

        // Email
        packageTypes.put("com.google.android.email", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.google.android.gm", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.yahoo.mobile.client.android.mail", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.fsck.k9", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.outlook.Z7", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("org.kman.AquaMail", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.maildroid", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.android.email", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.samsung.android.email.provider", NotificationInfo.NotificationCategory.EMAIL);
        packageTypes.put("com.microsoft.office.outlook", NotificationInfo.NotificationCategory.EMAIL);

        // Calendar
        packageTypes.put("com.google.android.calendar", NotificationInfo.NotificationCategory.SCHEDULE);
        packageTypes.put("com.android.calendar", NotificationInfo.NotificationCategory.SCHEDULE);
        packageTypes.put("com.samsung.android.calendar", NotificationInfo.NotificationCategory.SCHEDULE);
        packageTypes.put("com.htc.calendar", NotificationInfo.NotificationCategory.SCHEDULE);
        packageTypes.put("com.asus.calendar", NotificationInfo.NotificationCategory.SCHEDULE);

        // Social
        packageTypes.put("com.google.android.apps.plus", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.google.android.apps.fireball", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.facebook.katana", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.facebook.orca", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.twitter.android", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.whatsapp", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.linkedin.android", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("jp.naver.line.android", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.tencent.mm", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.tencent.mobileqq", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.immomo.momo", NotificationInfo.NotificationCategory.SOCIAL);
        packageTypes.put("com.xiaomi.channel", NotificationInfo.NotificationCategory.SOCIAL);

        // Messaging
        packageTypes.put("com.jb.gosms", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("de.shapeservices.impluslite", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("de.shapeservices.implus", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.google.android.talk", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.google.android.apps.babel", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.samsung.android.messaging", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.google.android.apps.messaging", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.p1.chompsms", NotificationInfo.NotificationCategory.SMS);
        // Both MMS package names map to SMS; handleAppInfo also copies the enabled state of
        // com.android.mms to com.android.mms.service.
        packageTypes.put("com.android.mms.service", NotificationInfo.NotificationCategory.SMS);
        packageTypes.put("com.android.mms", NotificationInfo.NotificationCategory.SMS);

        // Health and fitness
        packageTypes.put("com.garmin.android.apps.connectmobile", NotificationInfo.NotificationCategory.HEALTH_AND_FITNESS);
        // These com.garmin entries are likewise hidden from getPackagesByType.
        packageTypes.put("com.garmin.android.apps.vivokid", NotificationInfo.NotificationCategory.HEALTH_AND_FITNESS);
        packageTypes.put("com.garmin.android.apps.vivokid.beta", NotificationInfo.NotificationCategory.HEALTH_AND_FITNESS);

        // News
        packageTypes.put("com.google.android.apps.magazines", NotificationInfo.NotificationCategory.NEWS);

        // Other
        packageTypes.put("com.ubercab", NotificationInfo.NotificationCategory.OTHER);
        packageTypes.put("me.lyft.android", NotificationInfo.NotificationCategory.OTHER);
        packageTypes.put("com.google.android.googlequicksearchbox", NotificationInfo.NotificationCategory.OTHER);

        // In-call UI and voicemail apps
        packageTypes.put("com.samsung.android.incallui", NotificationInfo.NotificationCategory.INCOMING_CALL);
        // Registered types win in resolveNotificationType, so these in-call UIs resolve to
        // INCOMING_CALL whatever the current call state.
        packageTypes.put("com.android.incallui", NotificationInfo.NotificationCategory.INCOMING_CALL);
        packageTypes.put("com.samsung.vvm", NotificationInfo.NotificationCategory.VOICEMAIL);
    }

    public void clearNotifications() {
        // Delegates to AppManager; no state held in this class changes.
        AppManager.INSTANCE.upgrade();
    }

    /**
     * Notify listeners that the state of the package has changed in regard to notifications.
     * @param pkg the package state.
     */
    private void notifyListeners(@androidx.annotation.NonNull final ApplicationInfo2 pkg) {
        // The state is saved before any listener runs, so a listener that calls isPackageEnabled
        // during its callback does so after the save.
        AppManager.INSTANCE.save(pkg);
        for (final NotificationListener l: listeners) {
            // Each listener's exception is swallowed, so one failing listener neither skips the
            // rest nor reaches the caller.
            try {
                if (pkg.enabled) {
                    l.onPackageEnabled(pkg.packageName);
                } else {
                    l.onPackageDisabled(pkg.packageName);
                }
            } catch (Exception e) {
                // Swallow
            }
        }
    }

    /**
     * Adds a callback for notification settings.
     * @param listener callback triggered on notification settings events.
     */
    public void addListener(@androidx.annotation.NonNull final NotificationListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a callback for notification settings.
     * @param listener callback triggered on notification settings events.
     */
    public void removeListener(@androidx.annotation.NonNull final NotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Entries are processed in list order and each one is saved and broadcast; a com.android.mms
     * entry yields a second event for com.android.mms.service.
     */
    public void dispatchInfos(@androidx.annotation.NonNull List<ApplicationInfo2> infoList) {
        for (final ApplicationInfo2 info: infoList) {
            handleAppInfo(info);
        }
    }

    /**
     * Handle settings state change.
     * @param newSetting the new state.
     */
    public void handleAppInfo(@androidx.annotation.NonNull final ApplicationInfo2 newSetting) {
        notifyListeners(newSetting);

        // Special case! Share "com.android.mms"'s enabled state with "com.android.mms.service"
        if ("com.android.mms".equals(newSetting.packageName)) {
            notifyListeners(
                    new ApplicationInfo2(
                        "com.android.mms.service",
                        newSetting.enabled));
        }
    }

    /**
     * Expects an array of objects with a packageName string and an enabled boolean; null or empty
     * input returns at once. Unlike handleAppInfo, listeners are not told. Example:
     * [{"packageName":"com.whatsapp","enabled":false}] saves com.whatsapp as disabled and removes
     * it from enabledPackages.
     */
    public void applyPackageOverrides(@androidx.annotation.Nullable final String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        try {
            final JSONArray arr = new JSONArray(jsonArray);
            for (int i = 0; i < arr.length(); i++) {
                // One malformed entry, such as a missing key or a non-boolean enabled, is logged
                // and skipped while the rest are still applied; text that is not a JSON array is
                // caught by the outer handler.
                try {
                    final JSONObject pkg = arr.getJSONObject(i);
                    final String id = pkg.getString("packageName");
                    final boolean enabled = pkg.getBoolean("enabled");

                    if (enabled) {
                        AppManager.INSTANCE.enable(id);
                        enabledPackages.add(id);
                    } else {
                        AppManager.INSTANCE.save(
                                new ApplicationInfo2(
                                        id,
                                        false));

                        enabledPackages.remove(id);
                    }
                    AppLog.logDebug("GNCSSettings.applyPackageOverrides -> " + (enabled ? "enable" : "disable") + " package [" + id + "]");
                } catch (Exception e) {
                    AppLog.logError("GNCSSettings.applyPackageOverrides", e);
                }
            }
        } catch (Throwable e) {
            AppLog.logError("GNCSSettings.applyPackageOverrides", e);
        }
    }

    /**
     * Expects objects with packageName and notificationType, where the type must match an enum
     * constant name exactly, such as "SOCIAL"; a misspelt or lower-case name makes valueOf throw,
     * so that entry is logged and skipped. An entry for a package already in the map replaces its
     * type.
     */
    public void applyNotificationTypes(@androidx.annotation.Nullable final String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        try {
            final JSONArray arr = new JSONArray(jsonArray);
            for (int i = 0; i < arr.length(); i++) {
                try {
                    final JSONObject pkg = arr.getJSONObject(i);
                    final String id = pkg.getString("packageName");
                    final String type = pkg.getString("notificationType");
                    setPackageType(id, NotificationInfo.NotificationCategory.valueOf(type));
                    AppLog.logDebug("GNCSSettings.applyNotificationTypes -> adding package [" + id + "] with type [" + type + "]");
                } catch (Exception e) {
                    AppLog.logError("GNCSSettings.applyNotificationTypes", e);
                }
            }
        } catch (Throwable e) {
            AppLog.logError("GNCSSettings.applyNotificationTypes", e);
        }
    }

    /**
     * Determine if the package is enabled in the notification settings.
     * @param packageName the package identifier.
     * @return true if app is enabled to send notifications, else false.
     */
    @androidx.annotation.WorkerThread
    public boolean isPackageEnabled(@androidx.annotation.NonNull final String packageName) {
        // The answer comes from AppManager's stored state, not from enabledPackages.
        return AppManager.INSTANCE.isPackageEnabled(packageName);
    }

    /**
     * Register a package to a notification type
     *
     * @param packageName    Package name of the application
     * @param notificationCategory Type of notification that would be received from that application
     */
    public void setPackageType(@androidx.annotation.NonNull final String packageName, @androidx.annotation.NonNull final NotificationInfo.NotificationCategory notificationCategory) {
        // A registered type takes precedence over the category string and call state in
        // resolveNotificationType.
        packageTypes.put(packageName, notificationCategory);
    }

    /**
     * Replace all package types with these.
     * @param types the package types map.
     */
    public void setPackageTypes(@androidx.annotation.NonNull final Map<String, NotificationInfo.NotificationCategory> types) {
        // The built-in defaults from the constructor are discarded; between clear and putAll a
        // concurrent lookup can find no entry and fall through to the other resolution rules.
        packageTypes.clear();
        packageTypes.putAll(types);
    }

    /**
     * Get all packages associated with the type supplied.
     * @param type the package type
     * @return list of package identifier.
     */
    @androidx.annotation.NonNull
    public List<String> getPackagesByType(@androidx.annotation.NonNull final NotificationInfo.NotificationCategory type) {
        // Entries are matched by enum identity, and the order follows map iteration, which is not
        // sorted. With the default map, SMS yields the ten messaging packages and
        // HEALTH_AND_FITNESS yields an empty list.
        final List<String> types = new ArrayList<>();
        for (final Map.Entry<String, NotificationInfo.NotificationCategory> entry : packageTypes.entrySet()) {
            final String pkg = entry.getKey();
            // Do not include com.garmin packages
            if (pkg.startsWith("com.garmin")) {
                continue;
            }

            final NotificationInfo.NotificationCategory t = entry.getValue();
            if (t == type) {
                types.add(pkg);
            }
        }
        return types;
    }

    /**
     * Save the last time the user was notified, synchronously.
     * @param context to write settings with.
     * @param timestamp the timestamp.
     */
    public void saveLastNotified(@androidx.annotation.NonNull final Context context, final long timestamp) {
        // commit writes to disk before returning; its success flag is ignored.
        editLastNotified(context, timestamp).commit();
    }

    /**
     * Save the last time the user was notified, asynchronously.
     * @param context to write settings with.
     * @param timestamp the timestamp.
     */
    public void saveLastNotifiedTime(@androidx.annotation.NonNull final Context context, final long timestamp) {
        // apply updates the in-memory preferences at once, so getLastNotified sees the new value
        // while the disk write finishes in the background.
        editLastNotified(context, timestamp).apply();
    }

    private SharedPreferences.Editor editLastNotified(@androidx.annotation.NonNull final Context context, final long timestamp) {
        return getPrefs(context).edit().putLong(LAST_NOTIFIED_KEY, timestamp);
    }

    /**
     * Get the last notified time.
     * @param context to read settings from.
     * @return the last time the user was notified, or 0.
     */
    public long getLastNotified(@androidx.annotation.NonNull final Context context) {
        // Returns 0 when no timestamp has ever been saved.
        return getPrefs(context).getLong(LAST_NOTIFIED_KEY, 0);
    }

    @androidx.annotation.NonNull
    private static SharedPreferences getPrefs(@androidx.annotation.NonNull final Context context) {
        // Always uses the application context, so any context passed in reaches the same private
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reload the launcher, dialer and SMS package lists.
     * @param context the context.
     */
    @SuppressLint("QueryPermissionsNeeded")
    public void reloadPackages(@androidx.annotation.NonNull final Context context) {
        AppLog.logDebug("GNCSSettings.reloadPackages");

        // If the launcher query fails, only the fixed phone-related packages below end up in the
        // set.
        final Set<String> packageNames = new HashSet<>();
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Lists every activity that can appear in the launcher; on newer Android versions
            // package visibility rules can shorten this list, which the lint suppression above
            // acknowledges.
            final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);

            for (final ResolveInfo resolveInfo: resolveInfos) {
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
            AppLog.logError("GNCSSettingsOptOut.reloadPackages -> loading apps displayable in launcher", e);
        }

        // Add gncs phone packages.
        packageNames.add("com.garmin.gncs.phone.incoming");
        // These names are added whether or not the query succeeded.
        packageNames.add("com.garmin.gncs.phone.missed");
        packageNames.add("com.garmin.gncs.voicemail");

        // Add Phone related packages
        packageNames.add("com.android.server.telecom");
        packageNames.add("com.android.mms.service");
        packageNames.add("com.samsung.android.app.telephonyui");
        packageNames.add("com.android.phone");

        // The set is replaced wholesale, so packages enabled earlier by applyPackageOverrides are
        // lost unless the overrides are applied again after this reload.
        enabledPackages.clear();
        enabledPackages.addAll(packageNames);

        // Until this reload runs, both sets are empty and shouldSendToDevice and
        // resolveNotificationType cannot recognise dialer or SMS apps through them.
        dialerPackages.clear();
        dialerPackages.addAll(TelephonyUtilKt.getDialerPackages(context));
        smsPackages.clear();
        smsPackages.addAll(SmsUtilKtKt.getSmsPackages(context));

        // Runs after the package sets are rebuilt.
        SmartNotificationsConfig.getInstance().reloadConfig();

        AppLog.logDebug("GNCSSettings.reloadPackages -> " + dialerPackages.size() + " dialer app(s): " + dialerPackages);
    }

    /**
     * Determine if notification is to be sent, filter out things user or config doesn't want.
     * @param notification to test for pass/blocked.
     * @return true if should send, else false.
     *      ** if no notification delivery restrictions are configured, we default to
     *      "send to device".
     */
    public boolean shouldSendToDevice(@androidx.annotation.NonNull NotificationInfo notification) {
        // Starts as true and the checks below can only clear it; the AppHandler call at the end
        // still receives this preliminary verdict.
        boolean shouldSendToDevice = true;

        // Only level 1 gates by partner package, and a rejection returns false at once, bypassing
        // the AppHandler. Example: level 1 with partner com.whatsapp blocks a notification from
        // com.facebook.orca.
        if (configLevel > 0) {
            if (configLevel == 1) {
                if (!sdkPartnerPackage.equals(notification.packageName)) {
                    AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + notification.packageName + "] is excluded by SDK partner settings.");
                    return false;
                }
            }
        }

        final String pkg = notification.packageName;
        // Compared with 1 in the foreground and ongoing filters; the log messages treat values
        // below 1 as below high priority.
        final int info = notification.sourceType;
        final int flags = notification.flags;

        // is the package enabled?
        if (!isPackageEnabled(pkg)) {
            AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] disabled");
            shouldSendToDevice = false;
        } else {
            // restricted by config?
            if (SmartNotificationsConfig.getInstance().isRestrictedType(notification.type)) {
                AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, type [" + notification.type.name() + "] is restricted by config");
                shouldSendToDevice = false;
            } else {
                // A package counts as call-related either by being in the dialer set or by its
                // resolved type, so an in-call UI typed INCOMING_CALL is gated here too.
                if (dialerPackages.contains(notification.packageName)
                        || notification.type == NotificationInfo.NotificationCategory.INCOMING_CALL
                        || notification.type == NotificationInfo.NotificationCategory.MISSED_CALL) {
                    // Call related notifications are only sent while an incoming call is in progress or missed.
                    final PhoneCallListener.CallState callState = PhoneCallListener.INSTANCE.getCallState();
                    // Example: a missed-call notification that arrives while the state is IDLE or
                    // OUTGOING_STARTED is blocked.
                    if (callState != PhoneCallListener.CallState.INCOMING_STARTED
                        && callState != PhoneCallListener.CallState.INCOMING_MISSED
                        && callState != PhoneCallListener.CallState.INCOMING_ANSWERED) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is a dialer and don't care about call state [" + callState + "]");
                    }
                } else {
                    // The filters are tried in order and the first match blocks. Example: a
                    // FOREGROUND_SERVICE notification with sourceType 0 is blocked; with
                    // sourceType 1 it passes that test but is still blocked if it is both
                    // LOCAL_ONLY and ONGOING; an ONGOING notification with sourceType 2 that is
                    // not local only reaches the system-package test.
                    if (TextUtils.equals(notification.summary, "sys")) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is of category 'system'");
                    } else if ((flags & Notification.FLAG_FOREGROUND_SERVICE) != 0 && info < 1) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is a foreground service and less than priority HIGH");
                    } else if ((flags & Notification.FLAG_LOCAL_ONLY) != 0 && (flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is local only and ongoing");
                    } else if ((flags & Notification.FLAG_ONGOING_EVENT) != 0 && info < 1) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is ongoing and less than priority HIGH");
                    } else if (pkg.equals("android") || pkg.equals("com.android.systemui") || pkg.startsWith("com.android.providers")) {
                        shouldSendToDevice = false;
                        AppLog.logDebug("GNCSSettings.shouldSendToDevice -> no, [" + pkg + "] is 'android'");
                    }
                }
            }
        }

        // The handler returned for the package gets the notification and the preliminary verdict,
        // and its return value, not the local flag, is the result.
        return AppHandler.getHandler(notification.packageName, 0).shouldSend(notification, shouldSendToDevice);
    }

    /**
     * Resolve notification type.
     * @param context to read from.
     * @param packageName to resolve type.
     * @param category to associate with notification.
     * @param group to associate with notification.
     */
    @androidx.annotation.NonNull
    public NotificationInfo.NotificationCategory resolveNotificationType(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final String packageName, @androidx.annotation.Nullable String category, @androidx.annotation.Nullable String group) {
        // Resolution order is registered package type, then Android category string, then dialer
        // call state, then the telecom missed-call case, then SMS packages, then OTHER.
        final NotificationInfo.NotificationCategory pkgType = packageTypes.get(packageName);
        // Use the registered type of the package if there is one
        if (pkgType != null) {
            return pkgType;
        }

        // Otherwise respect the category string if its set.
        if (category != null && !category.isEmpty()) {
            // Only these four category strings map directly; any other category, such as a
            // missed-call one, falls through to the rules below.
            switch (category) {
                case Notification.CATEGORY_EMAIL: return NotificationInfo.NotificationCategory.EMAIL;
                case Notification.CATEGORY_MESSAGE: return NotificationInfo.NotificationCategory.SMS;
                case Notification.CATEGORY_EVENT: return NotificationInfo.NotificationCategory.SCHEDULE;
                case Notification.CATEGORY_SOCIAL: return NotificationInfo.NotificationCategory.SOCIAL;
            }
        }

        // found no setting for this notification so we look for default cases.
        if (dialerPackages.contains(packageName)) {
            // For a dialer package the method returns inside this switch for each of the five
            // listed states. Example: state INCOMING_MISSED, category CATEGORY_MISSED_CALL and
            // group VisualVoicemailGroup give VOICEMAIL, while the same category with any other
            // group gives MISSED_CALL.
            switch (PhoneCallListener.INSTANCE.getCallState()) {
                case INCOMING_STARTED: return NotificationInfo.NotificationCategory.INCOMING_CALL;
                case INCOMING_MISSED:
                    if (Notification.CATEGORY_MISSED_CALL.equals(category) && VOICEMAIL_GROUP.equals(group)) {
                        return NotificationInfo.NotificationCategory.VOICEMAIL;
                    }
                    return NotificationInfo.NotificationCategory.MISSED_CALL;
                case INCOMING_ANSWERED:
                case OUTGOING_STARTED:
                case IDLE:
                    return NotificationInfo.NotificationCategory.OTHER;
            }
        } else if (PhoneCallListener.CallState.INCOMING_MISSED == PhoneCallListener.INSTANCE.getCallState()
                && "com.android.server.telecom".equals(packageName)) {
            // The telecom service is treated as a missed call only while the state is
            // INCOMING_MISSED; at other times it falls through to the SMS check and then OTHER.
            return NotificationInfo.NotificationCategory.MISSED_CALL;
        }

        // The default SMS app is checked at call time, so it is recognised even if it changed
        // after the last reloadPackages.
        if (smsPackages.contains(packageName) || SmsUtilKtKt.isDefaultSmsPackage(context, packageName)) {
            return NotificationInfo.NotificationCategory.SMS;
        }

        // Reached by any package that is unregistered, carries no mapped category, and matches no
        // dialer, telecom or SMS rule.
        return NotificationInfo.NotificationCategory.OTHER;
    }
}
