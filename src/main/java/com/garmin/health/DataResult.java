package com.garmin.health;

/**
 * What {@link DataResultListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface DataResult {
}
