package com.garmin.health;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation carrying the {@link MetaAnnotations.Marker} meta-annotation.
 */
@MetaAnnotations.Marker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {}
