package com.garmin.health;

/**
 * What {@link UpdatedValueCallback} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface UpdatedValue {
}
