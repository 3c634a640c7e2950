package com.garmin.health;

/**
 * Marker interface.
 */
public interface Marker2 {}
