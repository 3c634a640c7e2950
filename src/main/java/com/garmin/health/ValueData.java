package com.garmin.health;

/**
 * What {@link ValueCallback3} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface ValueData {
}
