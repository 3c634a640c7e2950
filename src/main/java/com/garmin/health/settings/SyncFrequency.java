/*
 * Names the sync frequency choices, from NEVER through ONCE_PER_DAY plus CUSTOM, as String
 * constants in an annotation that exists only in source.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface SyncFrequency
{
    String NEVER = "NEVER";
    String FREQUENT = "FREQUENT";
    String OCCASIONALLY = "OCCASIONALLY";
    String ONCE_PER_DAY = "ONCE_PER_DAY";
    String CUSTOM = "CUSTOM";
}
