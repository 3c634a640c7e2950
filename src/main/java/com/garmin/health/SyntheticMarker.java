/*
 * Declares an empty final class that carries no fields or methods.
 */
package com.garmin.health;

public final class SyntheticMarker { }
