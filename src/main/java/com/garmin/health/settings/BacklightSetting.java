/*
 * Names the backlight modes as String constants in an annotation kept only in source, so it can
 * mark String values without existing at run time.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface BacklightSetting
{
    String ON = "ON";
    String OFF = "OFF";
    String AUTO_INTERACTION_ONLY = "AUTO_INTERACTION_ONLY";
    String DURING_ACTIVITY = "DURING_ACTIVITY";
    String AUTO_INTERACTION_GESTURE = "AUTO_INTERACTION_GESTURE";
}
