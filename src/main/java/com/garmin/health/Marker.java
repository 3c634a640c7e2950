/*
 * Marker interface that declares no methods for implementers to provide.
 */
package com.garmin.health;

public interface Marker {}
