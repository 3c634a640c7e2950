package com.garmin.health.utilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type with the flavor profiles it belongs to.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HealthApi{
  /**
   * A type may list several profiles; kept in class files, not readable through reflection.
   */
  FlavorProfile[] value();
}
