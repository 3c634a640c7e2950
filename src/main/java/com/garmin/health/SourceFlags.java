/*
 * Source-retained annotation whose constants FIRST, SECOND and THIRD are 0, 1 and 2.
 */
package com.garmin.health;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceFlags {
    int FIRST = 0;
    int SECOND = 1;
    int THIRD = 2;
}
