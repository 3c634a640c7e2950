/*
 * Lists the two option strings, AUTO and USER_DEFINED, that Goal's constructor parameter is marked
 * to take with @GoalOption.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface GoalOption
{
    String AUTO = "AUTO";
    String USER_DEFINED = "USER_DEFINED";
}
