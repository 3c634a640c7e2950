/*
 * Lists the three goal type strings that mark Goal's type field and constructor parameter. Because
 * the annotation is source-only, it enforces nothing at run time.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface GoalType
{
    String STEPS_GOAL = "STEPS_GOAL";
    String INTENSITY_MINUTES = "INTENSITY_MINUTES";
    String FLOORS_CLIMBED = "FLOORS_CLIMBED";
}
