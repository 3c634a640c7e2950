/*
 * Names the four display orientations, each portrait or landscape and either upright or flipped,
 * as String constants in an annotation kept only in source.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface DisplayOrientation
{
    String PORTRAIT = "PORTRAIT";
    String PORTRAIT_FLIPPED = "PORTRAIT_FLIPPED";
    String LANDSCAPE = "LANDSCAPE";
    String LANDSCAPE_FLIPPED = "LANDSCAPE_FLIPPED";
}
