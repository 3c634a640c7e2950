/*
 * A final class with no members declared beyond its name.
 */
package com.garmin.health;

public final class EmptyConstants {}
