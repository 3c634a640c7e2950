package com.garmin.health;

/**
 * Marker interface.
 */
public interface LoggedRecord {}
