/*
 * Names the two date orders, month before day and day before month, as source-only String
 * constants.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface DateFormat
{
    String MONTH_DAY = "MONTH_DAY";
    String DAY_MONTH = "DAY_MONTH";
}
