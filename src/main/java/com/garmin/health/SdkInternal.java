package com.garmin.health;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type as internal to the SDK, not part of its public API.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SdkInternal {
}
