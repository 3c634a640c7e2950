package com.garmin.health;

/**
 * What {@link DataListener7} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface DataResult {
}
