/*
 * Holds the two gender values as String constants in an annotation that is discarded after
 * compilation.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface Gender
{
    String MALE = "MALE";
    String FEMALE = "FEMALE";
}
