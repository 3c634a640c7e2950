package com.garmin.health;

/**
 * What {@link ResultListener17} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface SensorResult17 {
}
