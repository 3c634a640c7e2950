/*
 * Defines the alert kinds as String constants inside a source-retained annotation. The annotation
 * itself is dropped at compile time while the constants stay usable, and values gathers all nine
 * for membership checks.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;
import com.google.common.collect.Sets;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Set;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface Alert
{
    String MOVE = "MOVE";
    String SPO2_DETECTION = "SPO2_DETECTION";
    String ABNORMAL_HEART_RATE = "ABNORMAL_HEART_RATE";
    String PUSH_NOTIFICATIONS = "PUSH_NOTIFICATIONS";
    String GOAL_NOTIFICATIONS = "GOAL_NOTIFICATIONS";
    String STRESS_LEVEL = "STRESS_LEVEL";
    String HOURLY_CHIME = "HOURLY_CHIME";
    String HYDRATION = "HYDRATION";
    String ACTIVITY_DETECTION = "ACTIVITY_DETECTION";

    /**
     * The set is unmodifiable, so add, remove and clear throw. A new constant must also be listed
     * here to be counted.
     */
    Set<String> values = Collections.unmodifiableSet(Sets.newHashSet(new String[] {
            MOVE, SPO2_DETECTION, ABNORMAL_HEART_RATE, PUSH_NOTIFICATIONS,
            GOAL_NOTIFICATIONS, STRESS_LEVEL, HOURLY_CHIME, HYDRATION, ACTIVITY_DETECTION}));
}
