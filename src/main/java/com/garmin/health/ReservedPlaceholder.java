/*
 * Declares an empty final class with no members or behavior.
 */
package com.garmin.health;

public final class ReservedPlaceholder {}
