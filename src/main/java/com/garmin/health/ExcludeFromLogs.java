/*
 * Marker annotation for fields, constructors and methods; CLASS retention keeps it in bytecode but
 * out of runtime reflection.
 */
package com.garmin.health;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface ExcludeFromLogs {}
