package com.garmin.health;

/**
 * What {@link ResultListener21} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface OperationResult {
}
