package com.garmin.health;

import androidx.annotation.NonNull;

import com.garmin.android.gncs.NotificationInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * @exclude
 */
public class NotificationMatcher {
    protected static final int TIME_TOLERANCE_MS = 60 * 1000;  // Give a minute of time diff for notifications

    /**
     * Keys take the form "packageName:appVersion". Version 0 acts as the fallback for the package.
     */
    private static final Map<String, Class<? extends NotificationMatcher>> MATCHERS = new HashMap<>();
    private static final NotificationMatcher DEFAULT_MATCHER = new NotificationMatcher();

    /**
     * Get the matcher for the given application id and version.
     *
     * @param packageName The application identifier
     * @param appVersion The application version, or 0 if it is to be ignored
     * @return An instance of NotificationMatcher for the given application
     */
    @NonNull
    public static NotificationMatcher getMatcher(@NonNull String packageName, int appVersion) {
        Class<? extends NotificationMatcher> matcherClass = MATCHERS.get(packageName + ":" + appVersion);
        if (matcherClass == null) {
            // With no exact-version entry, fall back to the version-independent registration.
            matcherClass = MATCHERS.get(packageName + ":0");
        }

        if (matcherClass != null) {
            try {
                // Needs a public no-argument constructor. Each call builds a new instance, while
                // the default matcher is shared.
                return matcherClass.getConstructor().newInstance();
            } catch (Exception e) {
                // Any reflection failure is logged and the shared default matcher is returned
                // instead.
                AppLog.logError(e);
            }
        }

        return DEFAULT_MATCHER;
    }

    public static void registerMatcher(@NonNull String packageName, int appVersion, @NonNull Class<? extends NotificationMatcher> matcherClass) {
        // Registering again under the same key replaces the earlier class.
        MATCHERS.put(packageName + ":" + appVersion, matcherClass);
    }

    public boolean matchesInfo(@NonNull NotificationInfo info1, @NonNull NotificationInfo info2, boolean includeWhen) {
        // Time is compared first, and only when includeWhen is set.
        if (includeWhen && !isSameTime(info1, info2)) {
            return false;
        }

        // Objects.equals treats two null fields as equal.
        if (!Objects.equals(info1.title, info2.title)) {
            return false;
        }

        if (!Objects.equals(info1.text, info2.text)) {
            return false;
        }

        return Objects.equals(info1.subText, info2.subText);
    }

    public boolean isSameTime(@NonNull NotificationInfo info1, @NonNull NotificationInfo info2) {
        long primaryLeftTime = info1.removedAt;
        long primaryRightTime = info2.removedAt;
        // The bound is strict: removedAt values 59,999 ms apart match, 60,000 ms apart do not.
        return Math.abs(primaryLeftTime - primaryRightTime) < TIME_TOLERANCE_MS;
    }

    /**
     * Utility method that compares two notifications to see if they match. This is done using the matcher
     * registered with the key {@code "<application-id>:<0>"}.
     *
     * @see com.garmin.health.NotificationMatcher#getMatcher(String, int)
     *
     * @param info1 NotificationInfo to check
     * @param info2 NotificationInfo to check
     * @param includeWhen whether the notification times are compared as well
     * @return True if they are the same, false otherwise.
     */
    public static boolean matchNotifications(@NonNull NotificationInfo info1, @NonNull NotificationInfo info2, boolean includeWhen) {
        // Always uses version 0, so only the package's ":0" registration or the default matcher
        // applies.
        NotificationMatcher matcher = NotificationMatcher.getMatcher(info1.packageName, 0);
        return matcher.matchesInfo(info1, info2, includeWhen);
    }
}
