/*
 * Holds process-wide smart-notification settings in one lazily created instance. init creates that
 * instance, registers service providers and starts a thread that opens the notification and
 * application databases and registers data mappers, app handlers and matchers per package. When a
 * remote config source is given, that thread stores and observes it; each change runs
 * reloadConfig, which hands JSON strings read under fixed keys to the mappers, handlers,
 * notification settings, action overrides and the no-reply list. The instance itself keeps the
 * restricted-category and no-reply lists and three flags, while action options live in
 * ActionSettings.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.gncs.GncsNotificationManager;
import com.garmin.android.gncs.NotificationInfo;
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase;
import com.garmin.android.gncs.persistence.GNCSNotificationDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SmartNotificationsConfig API provides methods specific to Smart Notifications.
 */
public class SmartNotificationsConfig
{
    /**
     * Sixty seconds, expressed in milliseconds.
     */
    public static final long DEFAULT_TIMEOUT_MS = 60000;
    
    /**
     * Keys that reloadConfig reads from the remote config; each value is a JSON string passed to a
     * different consumer. getRemotelyDisabledPackages reads the same text as PACKAGE_OVERRIDES_KEY
     * through a string literal.
     */
    private static final String DATA_MAPPERS_KEY = "gncs_data_mappers_4";
    private static final String APP_HANDLERS_KEY = "gncs_app_handlers_4";
    private static final String NOTIFICATION_TYPES_KEY = "gncs_notification_types";
    private static final String REMOTE_MAPPER_CONFIG_KEY = "gncs_remote_data_mapper_config";
    private static final String CONFIG_OVERRIDES_KEY = "gncs_config_overrides";
    private static final String PACKAGE_OVERRIDES_KEY = "gncs_package_overrides";
    private static final String NO_REPLY_ACTION_PACKAGES_KEY = "gncs_no_reply_action_packages";
    /**
     * Packages that registerDefaultPackages registers with GenericDataMapper.
     */
    private static final String[] NO_PACKAGES = {
    };

    /**
     * Null until init runs, and public so that tests can set it; getInstance throws while it is
     * null, and isInitialized reports whether it is set.
     */
    @androidx.annotation.VisibleForTesting
    @androidx.annotation.Nullable
    public static SmartNotificationsConfig instance;

    /**
     * Copy-on-write lists let readers iterate while a config reload on another thread changes
     * them; additions go through addIfAbsent, so entries stay unique.
     */
    private final @androidx.annotation.NonNull CopyOnWriteArrayList<NotificationInfo.NotificationCategory> restrictedTypes =
        new CopyOnWriteArrayList<>();
    private final @androidx.annotation.NonNull CopyOnWriteArrayList<String> noReplyPackages = new CopyOnWriteArrayList<>();

    /**
     * Runtime switches that only the setters below change; by default logging is off and
     * notifications and sharing are on.
     */
    private boolean verboseLogging = false;
    private boolean enabled = true;
    private boolean sharingEnabled = true;
    /**
     * Set by the background initialize step, and only when a source is passed; while it is null,
     * reloadConfig does nothing and getRemotelyDisabledPackages returns an empty list.
     */
    private @androidx.annotation.Nullable BaseRemoteConfig remoteConfig = null;

    /**
     * Only init creates the instance.
     */
    private SmartNotificationsConfig() {
    }

    /**
     * Register the notification manager and listener service.
     */
    public static void init(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable final BaseRemoteConfig remoteConfigSource) {
        // A second call keeps the existing instance, but registers the providers again and starts
        // another initialize thread.
        AppLog.logDebug("SmartNotificationsConfig.init");

        if (instance == null) {
            instance = new SmartNotificationsConfig();
        }

        // Providers are registered on the calling thread, before the background work begins.
        ServiceRegistry.register(new GncsNotificationManager.ManagerRegistrar(),
            new AncsMessageManager.AncsManagerProvider(), new StatusBarNotificationListenerManager.Initializer());

        final Context finalContext = context;
        // init returns before the databases and registrations are ready, so isInitialized can be
        // true while this thread is still running.
        new Thread(() -> initialize(finalContext, remoteConfigSource)).start();
    }

    /**
     * Get the instance of the SmartNotificationsConfig
     *
     * @return instance
     */
    public static @androidx.annotation.NonNull SmartNotificationsConfig getInstance() {
        // Fails fast with IllegalStateException, rather than returning null, when init has not
        // run.
        if (instance == null) {
            throw new IllegalStateException("App's onCreate must call GNCSListenerService.init() before obtaining instance");
        }
        return instance;
    }

    /**
     * Allow configurable smart notifications to be enabled or disabled at runtime.
     */
    public void setEnabled(boolean enabled) {
        // Only stores the flag; the code here reads it back solely through isEnabled.
        this.enabled = enabled;
    }

    /**
     * Get a list of the packages from which replies are not supported.
     *
     * @return Unmodifiable list of package names.
     */
    public @androidx.annotation.NonNull List<String> getNoReplyPackages() {
        // The result is a read-only view of the live list: later adds and removes show through it,
        // and writing through it throws UnsupportedOperationException.
        return Collections.unmodifiableList(noReplyPackages);
    }

    public void setSharingEnabled(boolean share) {
        sharingEnabled = share;
    }

    /**
     * Return a list of restricted notification type
     *
     * @return Unmodifiable list of {@link NotificationInfo.NotificationCategory} categories
     */
    public @androidx.annotation.NonNull List<NotificationInfo.NotificationCategory> getRestrictedTypes() {
        // The same live, read-only view as getNoReplyPackages, here over the restricted
        // categories.
        return Collections.unmodifiableList(restrictedTypes);
    }

    /**
     * Allow configurable smart notification messages to be logged for debugging.
     * @param enabled if true, notifications will be logged for debugging.
     */
    public void setVerboseLoggingEnabled(boolean enabled) {
        this.verboseLogging = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    // Runs on a background thread started by init().
    private static void initialize(@androidx.annotation.NonNull final Context finalContext, @androidx.annotation.Nullable BaseRemoteConfig remoteConfigSource) {
        // Both databases are initialized before any registration.
        GNCSNotificationDatabase.init(finalContext);
        GNCSApplicationsDatabase.init(finalContext);

        // Each call binds a package name to the class that maps its notifications, always with 0
        // as the second argument.
        AbstractDataMapper.registerDataMapper("com.android.mms", 0, IgnoreLargeIconMMSDataMapper.class);
        AbstractDataMapper.registerDataMapper("com.android.mms.services", 0, IgnoreLargeIconMMSDataMapper.class);

        AbstractDataMapper.registerDataMapper("com.duosecurity.duomobile", 0, UpdatedToNewFilter.class);
        AbstractDataMapper.registerDataMapper("com.google.android.calendar", 0, CalendarDataMapper.class);
        AbstractDataMapper.registerDataMapper("com.google.android.gm", 0, BaseConfigurer.class);
        AbstractDataMapper.registerDataMapper("com.google.android.googlequicksearchbox", 0, NotificationUpdateListener.class);
        AbstractDataMapper.registerDataMapper("com.google.android.talk", 0, BaseConfigurer.class);
        AbstractDataMapper.registerDataMapper("com.microsoft.office.lync15", 0, NotificationHandler.class);
        AbstractDataMapper.registerDataMapper("com.samsung.android.messaging", 0, IgnoreLargeIconMMSDataMapper.class);
        AbstractDataMapper.registerDataMapper("com.skype.raider", 0, NotificationHandler.class);
        AbstractDataMapper.registerDataMapper("com.tencent.mm", 0, NotificationUpdater.class);
        AbstractDataMapper.registerDataMapper("com.yahoo.mobile.client.android.mail", 0, BaseConfigurer.class);
        AbstractDataMapper.registerDataMapper("jp.naver.line.android", 0, GncsNotificationFilter.class);
        AbstractDataMapper.registerDataMapper("org.mistergroup.shouldianswer", 0, IncomingCallNotificationHandler.class);
        AbstractDataMapper.registerDataMapper("com.facebook.orca", 0, FacebookMessengerDataMapper.class);
        AbstractDataMapper.registerDataMapper("com.whatsapp", 0, MmsImageValidateMapper.class);

        // App handlers use a separate registry, so four packages here also have a data mapper
        // above.
        AppHandler.registerHandler("com.amazon.mp3", 0, DoNotSendAppHandler.class);
        AppHandler.registerHandler("com.android.incallui", 0, MissedCallFilter.class);
        AppHandler.registerHandler("com.android.phone", 0, OngoingPriorityNotificationHandler.class);
        AppHandler.registerHandler("com.crash.air", 0, ForegroundServiceNotificationFilter.class);
        AppHandler.registerHandler("com.google.android.gm", 0, DoNotSendIfLocalAppHandler.class);
        AppHandler.registerHandler("com.google.android.gms", 0, DoNotSendAppHandler.class);
        AppHandler.registerHandler("com.google.android.music", 0, DoNotSendAppHandler.class);
        AppHandler.registerHandler("com.google.android.talk", 0, ForegroundServiceNotificationFilter.class);
        AppHandler.registerHandler("com.mapquest.android.ace", 0, ForegroundOngoingNotificationFilter.class);
        AppHandler.registerHandler("com.microsoft.office.outlook", 0, SendOverrideAppHandler.class);
        AppHandler.registerHandler("com.samsung.android.contacts", 0, CallNotificationFilter2.class);
        AppHandler.registerHandler("com.samsung.android.incallui", 0, DoNotSendAppHandler.class);
        AppHandler.registerHandler("com.samsung.tmowfc.wfccontroller", 0, DoNotSendAppHandler.class);
        AppHandler.registerHandler("com.sec.android.app.sbrowser", 0, DoNotSendIfLocalAppHandler.class);
        AppHandler.registerHandler("com.tencent.mm", 0, SendOverrideAppHandler.class);
        AppHandler.registerHandler("dev.firebase.appdistribution", 0, ProgressUpdateHandler.class);
        AppHandler.registerHandler("io.crash.air", 0, ForegroundServiceNotificationFilter.class);
        AppHandler.registerHandler("org.mistergroup.shouldianswer", 0, CallNotificationFilter.class);
        AppHandler.registerHandler("wit.android.bcpBankingApp.millenniumPL", 0, ProgressUpdateHandler.class);

        // Runs after the explicit mappers; with NO_PACKAGES empty, it adds none.
        registerDefaultPackages();

        // One package gets a ScheduleMatcher directly; the loop then adds one for every package
        // that NotificationSettings lists under SCHEDULE, which may repeat that package.
        NotificationMatcher.registerMatcher("com.facebook.orca", 0, ScheduleMatcher.class);

        for(String recipeSupportedPackage : NotificationSettings.getInstance().getPackagesByType(NotificationInfo.NotificationCategory.SCHEDULE)) {
            NotificationMatcher.registerMatcher(recipeSupportedPackage, 0, ScheduleMatcher.class);
        }

        // The instance exists here because init creates it before starting this thread. Remote
        // values are not read now; reloadConfig runs only when remoteConfigSource notifies its
        // observers.
        if (remoteConfigSource != null) {
            SmartNotificationsConfig.instance.remoteConfig = remoteConfigSource;
            // onConfigChanged has the shape of an Observer callback, so each notification from the
            // source triggers reloadConfig.
            remoteConfigSource.addObserver(SmartNotificationsConfig::onConfigChanged);
        }
        // These run last, after every mapper, handler and matcher above is registered.
        NotificationSettings.getInstance().clearNotifications();
        NotificationSettings.getInstance().reloadPackages(finalContext);
    }

    /**
     * Null or empty input is ignored; any parse failure is logged and swallowed, so reloadConfig
     * goes on to the no-reply packages.
     */
    private void applyOverrides(@androidx.annotation.Nullable String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            ActionSettings.loadFromJson(jsonString);
        } catch (Exception ex) {
            AppLog.logError("SmartNotificationsConfig.applyOverrides", ex);
        }
    }

    /**
     * True as soon as init has created the instance, even before its background thread finishes.
     */
    public static boolean isInitialized() {
        return SmartNotificationsConfig.instance != null;
    }

    /**
     * Reads the default settings, not a package's own; the per-package overload reads those.
     */
    public boolean isAddDismissAppAction() {
        return ActionSettings.getDEFAULT_SETTINGS().getAddDismissAppAction();
    }

    /**
     * Per-package getters read ActionSettings.forPackage. The setters in this class change only
     * ActionSettings.getDEFAULT_SETTINGS().
     */
    public boolean isAddBlockAppAction(String packageId) {
        return ActionSettings.forPackage(packageId).getAddBlockAppAction();
    }

    public boolean isAddDismissAppAction(String packageId) {
        return ActionSettings.forPackage(packageId).getAddDismissAppAction();
    }

    /**
     * Exact, case-sensitive match against the current list.
     */
    public boolean isNoReplyPackage(@androidx.annotation.NonNull String packageId) {
        return noReplyPackages.contains(packageId);
    }

    public boolean isOnlyUseWearableActions(String packageId) {
        return ActionSettings.forPackage(packageId).getOnlyUseWearableActions();
    }

    /**
     * Removing a package that is not listed leaves the list unchanged.
     */
    public void removeNoReplyPackage(@androidx.annotation.NonNull String packageId) {
        noReplyPackages.remove(packageId);
    }

    public boolean isUseSimpleActions(String packageId) {
        return ActionSettings.forPackage(packageId).getUseSimpleActions();
    }

    public boolean isForceSilentWhenDoNotDisturb(String packageId) {
        return ActionSettings.forPackage(packageId).getForceSilentWhenDoNotDisturb();
    }

    public void setOnlyUseWearableActions(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setOnlyUseWearableActions(bool);
    }

    public void setPreferWearableActions(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setPreferWearableActions(bool);
    }

    /**
     * Parses the package-overrides JSON array and keeps the packageName of each entry whose
     * enabled is false; for
     * [{"packageName":"a","enabled":false},{"packageName":"b","enabled":true}] it returns [a]. Any
     * error, such as an entry lacking either key, is logged and yields an empty list, dropping any
     * names already collected.
     */
    public @androidx.annotation.NonNull List<String> getRemotelyDisabledPackages() {
        try {
            if (remoteConfig == null) return Collections.emptyList();

            String packageJsonString = remoteConfig.self().getString("gncs_package_overrides");
            if (TextUtils.isEmpty(packageJsonString)) return Collections.emptyList();

            JSONArray packagesJson = new JSONArray(packageJsonString);
            List<String> disabledPackages = new ArrayList<>();
            for (int index = 0; index < packagesJson.length(); index++) {
                JSONObject packageObject = packagesJson.getJSONObject(index);
                if (!packageObject.getBoolean("enabled")) {
                    String packageName = packageObject.getString("packageName");
                    AppLog.logDebug("SmartNotificationsConfig.getRemotelyDisabledPackages -> Package [" + packageName + "] is remotely disabled.");
                    disabledPackages.add(packageName);
                }
            }

            // Only the success path returns a new ArrayList; every other path returns the
            // immutable empty list.
            return disabledPackages;
        } catch (Throwable e) {
            AppLog.logError("SmartNotificationsConfig.getRemotelyDisabledPackages", e);
        }
        return Collections.emptyList();
    }

    public void setUseSimpleActions(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setUseSimpleActions(bool);
    }

    public boolean isPreferWearableActions(String packageId) {
        return ActionSettings.forPackage(packageId).getPreferWearableActions();
    }

    public void removeRestrictedType(@androidx.annotation.NonNull NotificationInfo.NotificationCategory type) {
        restrictedTypes.remove(type);
    }

    /**
     * Ignores both arguments and reloads the single instance, on whatever thread the source
     * notifies from.
     */
    private static void onConfigChanged(Observable observable, Object o) {
        SmartNotificationsConfig.instance.reloadConfig();
    }

    /**
     * Reads the default value; the overload that takes packageId gives a package's own.
     */
    public boolean isAddBlockAppAction() {
        return ActionSettings.getDEFAULT_SETTINGS().getAddBlockAppAction();
    }

    /**
     * Reads each key afresh and applies the values in a fixed order; only the last two steps catch
     * their own errors, so an exception from an earlier call propagates and skips the steps after
     * it.
     */
    public void reloadConfig() {
        if (remoteConfig == null) return;
        AbstractDataMapper.loadDynamicDataMappers(remoteConfig.self().getString(DATA_MAPPERS_KEY));
        ConfigurableDataMapper.setRemoteConfig(remoteConfig.self().getString(REMOTE_MAPPER_CONFIG_KEY));
        AppHandler.loadHandlersFromJson(remoteConfig.self().getString(APP_HANDLERS_KEY));
        NotificationSettings.getInstance().applyNotificationTypes(remoteConfig.self().getString(NOTIFICATION_TYPES_KEY));
        NotificationSettings.getInstance().applyPackageOverrides(remoteConfig.self().getString(PACKAGE_OVERRIDES_KEY));
        applyOverrides(remoteConfig.self().getString(CONFIG_OVERRIDES_KEY));
        applyNoReplyActionPackages(remoteConfig.self().getString(NO_REPLY_ACTION_PACKAGES_KEY));
    }

    public void setForceSilentWhenDoNotDisturb(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setForceSilentWhenDoNotDisturb(bool);
    }

    /**
     * addIfAbsent makes adding the same category twice a no-op.
     */
    public void addRestrictedType(@androidx.annotation.NonNull NotificationInfo.NotificationCategory type) {
        restrictedTypes.addIfAbsent(type);
    }

    public void addNoReplyPackage(@androidx.annotation.NonNull String packageId) { noReplyPackages.addIfAbsent(packageId); }

    public void setAddBlockAppAction(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setAddBlockAppAction(bool);
    }

    /**
     * Merges into the current list: entries with enabled true are added, entries with false are
     * removed, and packages not mentioned stay as they are. For
     * [{"packageName":"x","enabled":true},{"packageName":"y","enabled":false}], x is added and y
     * removed. A bad entry stops the loop, and changes made before it are kept.
     */
    private void applyNoReplyActionPackages(@androidx.annotation.Nullable String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            final JSONArray packagesJson = new JSONArray(jsonString);
            for (int index = 0; index < packagesJson.length(); index++) {
                final JSONObject packageObject = packagesJson.getJSONObject(index);
                if (packageObject.getBoolean("enabled")) {
                    addNoReplyPackage(packageObject.getString("packageName"));
                } else {
                    removeNoReplyPackage(packageObject.getString("packageName"));
                }
            }
        } catch (Exception e) {
            AppLog.logError("SmartNotificationsConfig.applyNoReplyActionPackages", e);
        }
    }

    public boolean isRestrictedType(@androidx.annotation.NonNull NotificationInfo.NotificationCategory type) {
        return restrictedTypes.contains(type);
    }

    public void setAddDismissAppAction(boolean bool) {
        ActionSettings.getDEFAULT_SETTINGS().setAddDismissAppAction(bool);
    }

    public boolean isForceSilentWhenDoNotDisturb() {
        return ActionSettings.getDEFAULT_SETTINGS().getForceSilentWhenDoNotDisturb();
    }

    /**
     * Registers GenericDataMapper, with 0 as the second argument, for each name in NO_PACKAGES.
     */
    private static void registerDefaultPackages() {
        for(String notUseLargeIcons : NO_PACKAGES) {
            AbstractDataMapper.registerDataMapper(notUseLargeIcons, 0, GenericDataMapper.class);
        }
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public boolean isOnlyUseWearableActions() {
        return ActionSettings.getDEFAULT_SETTINGS().getOnlyUseWearableActions();
    }

    public boolean isPreferWearableActions() {
        return ActionSettings.getDEFAULT_SETTINGS().getPreferWearableActions();
    }

    public boolean isUseSimpleActions() {
        return ActionSettings.getDEFAULT_SETTINGS().getUseSimpleActions();
    }
}
