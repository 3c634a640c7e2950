/*
 * Names the two handedness values, right and left, as String constants in a source-retained
 * annotation.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface Handedness
{
    String RIGHT_HANDED = "RIGHT_HANDED";
    String LEFT_HANDED = "LEFT_HANDED";
}
