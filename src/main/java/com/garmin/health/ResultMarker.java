package com.garmin.health;

/**
 * Marker interface of logging-result types. Declares no members.
 */
public interface ResultMarker {}
