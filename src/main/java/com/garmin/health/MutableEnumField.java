package com.garmin.health;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an enum field whose value changes at run time. Carries no behaviour.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface MutableEnumField {}
