package com.garmin.health;

/**
 * What {@link ResultCallback19} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface UpdatedResult {
}
