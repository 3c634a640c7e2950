package com.garmin.health;

/**
 * What {@link DataCallback5} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface UpdatedData {
}
