/*
 * Names the twelve-hour and twenty-four-hour clock formats as String constants in an annotation
 * discarded after compilation.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface TimeFormat
{
    String TWELVE_HOUR = "TWELVE_HOUR";
    String TWENTY_FOUR_HOUR = "TWENTY_FOUR_HOUR";
}
