/*
 * Declares a public final class with no members or behavior.
 */
package com.garmin.health;

public final class EmptyHolder5 {}
