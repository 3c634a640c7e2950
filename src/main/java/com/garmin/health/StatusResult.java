package com.garmin.health;

/**
 * What {@link StatusCallback3} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface StatusResult {
}
